// Stand-in for Minecraft 1.12.2's /setblock: /setblock <x> <y> <z> <block> [meta].
package net.minecraft.command;

import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class CommandSetBlock extends CommandBase {
    @Override public String func_71517_b() { return "setblock"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.setblock.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 4) throw new WrongUsageException("commands.setblock.usage");
        BlockPos pos = parseBlockPos(sender, args, 0, false);
        Block block = getBlockByText(sender, args[3]);
        int meta = args.length >= 5 ? parseInt(args[4], 0, 15) : 0;
        if (!sender.getEntityWorld().func_180501_a(pos, block.getStateFromMeta(meta), 3) && sender.getEntityWorld().func_180495_p(pos).func_177230_c() != block)
            throw new CommandException("commands.setblock.noChange");
        notifyCommandListener(sender, this, "commands.setblock.success");
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length <= 3 ? getTabCompletionCoordinate(args, 0, pos) : args.length == 4 ? func_175762_a(args, ForgeRegistries.BLOCKS.getKeys()) : super.func_184883_a(server, sender, args, pos);
    }
}
