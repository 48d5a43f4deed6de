// Stand-in for Minecraft 1.12.2's /time: /time <set|add|query> <value|day|night|daytime|gametime>.
package net.minecraft.command;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

public class CommandTime extends CommandBase {
    @Override public String func_71517_b() { return "time"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.time.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("commands.time.usage");
        if ("query".equals(args[0])) {
            WorldServer w = server.func_71218_a(0);
            // Unknown query words fall through to the time of day here, where vanilla rejects
            // them.
            long t = "gametime".equals(args[1]) ? w.func_82737_E() : "day".equals(args[1]) ? w.getWorldTime() / 24000 % Integer.MAX_VALUE : w.getWorldTime() % 24000;
            notifyCommandListener(sender, this, "commands.time.query", t);
            return;
        }
        // Vanilla accepts day and night only after set; here add day adds 1000.
        int v = "day".equals(args[1]) ? 1000 : "night".equals(args[1]) ? 13000 : parseInt(args[1], 0);
        boolean add = "add".equals(args[0]);
        if (!add && !"set".equals(args[0])) throw new WrongUsageException("commands.time.usage");
        for (WorldServer w : server.worlds) w.setWorldTime(add ? w.getWorldTime() + v : v);
        notifyCommandListener(sender, this, add ? "commands.time.added" : "commands.time.set", v);
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length == 1 ? func_71530_a(args, "set", "add", "query") : args.length == 2 && "set".equals(args[0]) ? func_71530_a(args, "day", "night") : super.func_184883_a(server, sender, args, pos);
    }
}
