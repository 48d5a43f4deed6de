// Stand-in for Minecraft 1.12.2's /tp: /tp [target] <x> <y> <z> [yaw pitch] or /tp [target] <destination>.
package net.minecraft.command;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandTP extends CommandBase {
    @Override public String func_71517_b() { return "tp"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.tp.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 1) throw new WrongUsageException("commands.tp.usage");
        int i = args.length == 2 || args.length == 4 || args.length == 6 ? 1 : 0;
        Entity target = i == 0 ? getCommandSenderAsPlayer(sender) : getEntity(server, sender, args[0]);
        if (args.length == 1 || args.length == 2) {
            Entity dest = getEntity(server, sender, args[args.length - 1]);
            if (dest.field_70170_p != target.field_70170_p) throw new CommandException("commands.tp.notSameDimension");
            move(target, dest.field_70165_t, dest.field_70163_u, dest.field_70161_v, dest.field_70177_z, dest.field_70125_A);
            notifyCommandListener(sender, this, "commands.tp.success", target.func_70005_c_(), dest.func_70005_c_());
            return;
        }
        if (args.length < i + 3) throw new WrongUsageException("commands.tp.usage");
        // Vanilla limits y to -4096..4096 and fails outside it; here any parsed y is accepted.
        double x = parseDouble(target.field_70165_t, args[i], true), y = parseDouble(target.field_70163_u, args[i + 1], false), z = parseDouble(target.field_70161_v, args[i + 2], true);
        float yaw = args.length > i + 4 ? (float) parseDouble(target.field_70177_z, args[i + 3], false) : target.field_70177_z;
        float pitch = args.length > i + 4 ? (float) parseDouble(target.field_70125_A, args[i + 4], false) : target.field_70125_A;
        move(target, x, y, z, yaw, pitch);
        notifyCommandListener(sender, this, "commands.tp.success.coordinates", target.func_70005_c_(), x, y, z);
    }

    /**
     * For coordinate teleports vanilla also wraps yaw, clamps pitch to ±90 and zeroes vertical
     * motion; this stub keeps the rotations as given.
     */
    private static void move(Entity e, double x, double y, double z, float yaw, float pitch) {
        e.dismountRidingEntity();
        if (e instanceof EntityPlayerMP) ((EntityPlayerMP) e).field_71135_a.setPlayerLocation(x, y, z, yaw, pitch);
        else e.func_70012_b(x, y, z, yaw, pitch);
        e.field_70143_R = 0;
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length <= 2 ? func_71530_a(args, server.func_71213_z()) : super.func_184883_a(server, sender, args, pos);
    }

    @Override public boolean isUsernameIndex(String[] args, int index) { return index == 0; }
}
