// Stand-in for Minecraft 1.12.2's ItemBlock: the item form of a block, placing it on use.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block block;

    public ItemBlock(Block block) { this.block = block; BLOCK_TO_ITEM.put(block, this); }

    public Block getBlock() { return block; }

    @Override
    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float x, float y, float z) {
        ItemStack stack = player.func_184586_b(hand);
        if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) pos = pos.func_177972_a(facing);
        // Only replaceability is checked; vanilla also needs the player's edit permission and
        // World.mayPlace, which rejects spaces blocked by entities.
        if (stack.func_190926_b() || !world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) return EnumActionResult.FAIL;
        IBlockState state = block.getStateForPlacement(world, pos, facing, x, y, z, getMetadata(stack.func_77960_j()), player);
        if (!world.func_180501_a(pos, state, 11)) return EnumActionResult.FAIL;
        if (world.func_180495_p(pos).func_177230_c() == block) block.onBlockPlacedBy(world, pos, state, player, stack);
        // Vanilla always shrinks and restores creative counts elsewhere.
        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }

    @Override public String getUnlocalizedName() { return block.getUnlocalizedName(); }
}
