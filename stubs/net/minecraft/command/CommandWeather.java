// Stand-in for Minecraft 1.12.2's /weather: /weather <clear|rain|thunder> [duration in seconds].
package net.minecraft.command;

import java.util.List;
import java.util.Random;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.WorldInfo;

public class CommandWeather extends CommandBase {
    @Override public String func_71517_b() { return "weather"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.weather.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 1 || args.length > 2) throw new WrongUsageException("commands.weather.usage");
        int t = args.length > 1 ? parseInt(args[1], 1, 1000000) * 20 : (300 + new Random().nextInt(600)) * 20;
        boolean clear = "clear".equalsIgnoreCase(args[0]), thunder = "thunder".equalsIgnoreCase(args[0]);
        if (!clear && !thunder && !"rain".equalsIgnoreCase(args[0])) throw new WrongUsageException("commands.weather.usage");
        WorldInfo info = server.worlds[0].getWorldInfo();
        info.setCleanWeatherTime(clear ? t : 0);
        info.setRainTime(clear ? 0 : t);
        info.setThunderTime(clear ? 0 : t);
        info.setRaining(!clear);
        info.setThundering(thunder);
        notifyCommandListener(sender, this, "commands.weather." + args[0].toLowerCase());
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length == 1 ? func_71530_a(args, "clear", "rain", "thunder") : super.func_184883_a(server, sender, args, pos);
    }
}
