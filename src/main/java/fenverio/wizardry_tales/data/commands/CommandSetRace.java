/*
 * Defines the setRace server command, which takes a player and a race name and stores the race in
 * that player's soul, fetched through Mana.getSoul. Tab completion offers a list from the server
 * for the first argument and the races array for the second. Execution needs exactly two arguments
 * and permission level 3.
 */
package fenverio.wizardry_tales.data.commands;

import fenverio.wizardry_tales.data.cap.ISoul;
import fenverio.wizardry_tales.data.cap.Mana;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandSetRace extends CommandBase {

    //cmd name
    @Nonnull
    public String func_71517_b() {return "setRace";}

    //op perm required(3=op)
    public int func_82362_a() {return 3;}

    public boolean func_184882_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender) {
        return super.func_184882_a(server, sender);
    }

    //returns usage
    @Nonnull
    public String func_71518_a(@Nonnull ICommandSender iCommandSender) {
        return "commands.wizardry_tales:setRace.usage";
    }

    /**
     * Only tab completion uses this; execution does not check the given race against it.
     */
    public static final String[] races = {"Human", "Slime", "Angel"};

    //autocomplete
    @Nonnull
    @Override
    public List<String> func_184883_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender,
                                          String[] arguments, BlockPos pos) {
        // The argument count picks the suggestion source: one argument completes from the server's
        // list, two from races, and any other count falls back to the base behaviour.
        if(arguments.length == 1){
            return func_71530_a(arguments, server.func_71213_z());
        }
        if(arguments.length == 2){
            return func_71530_a(arguments, races);
        }
        return super.func_184883_a(server, sender, arguments, pos);
    }

    public void func_184881_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender, @Nonnull String[] args) throws CommandException {
        if (args.length != 2) throw new WrongUsageException("commands.wizardry_tales:setRace.usage", "setRace");
        EntityPlayerMP raceOf = func_184888_a(server, sender, args[0]);
        ISoul soul = Mana.getSoul(raceOf);
        // A player with no soul is silently left unchanged.
        if(soul != null){
            String race = soul.getRace();
            try{
                // The lowercased argument replaces the current race, so "Angel" is stored as
                // "angel".
                race = args[1].toLowerCase();
            }catch(Exception ignored){}
            soul.setRace(raceOf, race);
        }
    }
}
