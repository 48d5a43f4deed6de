// Stand-in for Minecraft 1.12.2's /setblock: /setblock <x> <y> <z> <block> [meta] [replace|destroy|keep] [dataTag].
package net.minecraft.command;

import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class CommandSetBlock extends CommandBase {
    @Override public String func_71517_b() { return "setblock"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.setblock.usage"; }

    /**
     * The stub skips the game's check that the position is in a loaded area
     * ("commands.setblock.outOfWorld"). It also takes the block's state only as a metadata number
     * from 0 to 15, while the game also accepts property strings.
     */
    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 4) throw new WrongUsageException("commands.setblock.usage");
        BlockPos pos = parseBlockPos(sender, args, 0, false);
        Block block = getBlockByText(sender, args[3]);
        int meta = args.length >= 5 ? parseInt(args[4], 0, 15) : 0;
        String mode = args.length >= 6 ? args[5] : "replace";
        NBTTagCompound tag = null;
        if (args.length >= 7) {
            try { tag = JsonToNBT.getTagFromJson(buildString(args, 6)); } catch (NBTException e) { throw new CommandException("commands.setblock.tagError", e.getMessage()); }
        }
        World world = sender.getEntityWorld();
        if ("destroy".equals(mode)) world.destroyBlock(pos, true);
        else if ("keep".equals(mode) && !world.func_175623_d(pos)) throw new CommandException("commands.setblock.noChange");
        if (!world.func_180501_a(pos, block.getStateFromMeta(meta), 3) && world.func_180495_p(pos).func_177230_c() != block)
            throw new CommandException("commands.setblock.noChange");
        TileEntity te = world.func_175625_s(pos);
        if (tag != null && te != null) {
            tag.func_74768_a("x", pos.func_177958_n());
            tag.func_74768_a("y", pos.func_177956_o());
            tag.func_74768_a("z", pos.func_177952_p());
            te.func_145839_a(tag);
        }
        notifyCommandListener(sender, this, "commands.setblock.success");
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length <= 3 ? getTabCompletionCoordinate(args, 0, pos) : args.length == 4 ? func_175762_a(args, ForgeRegistries.BLOCKS.getKeys()) : args.length == 6 ? func_71530_a(args, "replace", "destroy", "keep") : super.func_184883_a(server, sender, args, pos);
    }
}
