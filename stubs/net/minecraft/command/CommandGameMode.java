// Stand-in for Minecraft 1.12.2's /gamemode: /gamemode <survival|creative|adventure|spectator|0-3> [player] (kept in the player's capabilities).
package net.minecraft.command;

import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;

public class CommandGameMode extends CommandBase {
    private static final String[] MODES = {"survival", "creative", "adventure", "spectator"};

    @Override public String func_71517_b() { return "gamemode"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.gamemode.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 1) throw new WrongUsageException("commands.gamemode.usage");
        int mode = -1;
        // Every mode is tested and the last match wins, so "s" matches both survival and spectator
        // and ends as spectator (i = 3). The game maps "s" to survival and "sp" to spectator.
        for (int i = 0; i < 4; i++) if (MODES[i].equalsIgnoreCase(args[0]) || MODES[i].substring(0, 1).equalsIgnoreCase(args[0]) || String.valueOf(i).equals(args[0])) mode = i;
        if (mode < 0) throw new WrongUsageException("commands.gamemode.usage");
        EntityPlayerMP player = args.length >= 2 ? func_184888_a(server, sender, args[1]) : getCommandSenderAsPlayer(sender);
        PlayerCapabilities c = player.field_71075_bZ;
        c.field_75098_d = mode == 1;
        c.field_75101_c = mode == 1 || mode == 3;
        c.disableDamage = mode == 1 || mode == 3;
        c.allowEdit = mode != 2 && mode != 3;
        if (!c.field_75101_c) c.field_75100_b = false;
        player.func_71016_p();
        player.field_70143_R = 0;
        // The game switches the player's game type; this stub only sets the capability flags
        // above. It also always reports the self-success message, even when another player is the
        // target.
        notifyCommandListener(sender, this, "commands.gamemode.success.self", new TextComponentTranslation("gameMode." + MODES[mode]));
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length == 1 ? func_71530_a(args, MODES) : args.length == 2 ? func_71530_a(args, server.func_71213_z()) : super.func_184883_a(server, sender, args, pos);
    }

    @Override public boolean isUsernameIndex(String[] args, int index) { return index == 1; }
}
