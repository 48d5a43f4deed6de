/*
 * Defines a small glowing candle block whose placed instances feed two separate mechanics. The
 * static applyManaCostReduction scans the blocks around a position, sums getManaCostReduction from
 * up to ten candles in range and scales a spell cost by the total, so the result depends only on
 * how many candles stand nearby. Right-clicking a candle with a potion that has effects hands
 * those effects to the TileEntityCandle each candle owns; on the server it also uses up the potion
 * and returns an empty bottle. A candle needs a solid top face below it and removes itself when
 * that support goes.
 */
package fenverio.wizardry_tales.blocks;

import fenverio.wizardry_tales.blocks.tile.TileEntityCandle;
import fenverio.wizardry_tales.registry.TalesTabs;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemPotion;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BlockCandle extends Block {
    /**
     * Shape in block units returned below for every state and position: 0.375 to 0.625 on X and Z
     * is a column 4/16 wide centred in the cell, and 0.4375 makes it 7/16 of a block high.
     */
    protected static final AxisAlignedBB CANDLE_AABB = new AxisAlignedBB(0.375, 0.0, 0.375, 0.625, 0.4375, 0.625);

    // Radius to check around the position
    private static final int EFFECT_RANGE = 8; // 8 blocks
    
    // Maximum number of Candles to count to prevent lag
    private static final int MAX_EFFECTIVE_CANDLES = 10;
    
    // Base mana reduction per Candle
    private static final float BASE_REDUCTION = 0.03f; // 3% per Candle
    
    public BlockCandle() {
        super(Material.field_151594_q);
        this.func_149711_c(0.2F);
        this.func_149752_b(0.5F);
        this.func_149672_a(SoundType.field_185848_a);
        this.func_149715_a(0.9375F); // Glowing
        this.func_149647_a(TalesTabs.Items);
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        return CANDLE_AABB;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public BlockFaceShape func_193383_a(IBlockAccess worldIn, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.UNDEFINED;
    }

    /**
     * Get the mana reduction value for this Candle
     */
    public float getManaCostReduction() {
        return BASE_REDUCTION;
    }

    /**
     * Apply the Candle mana reduction to the spell cost from the given position
     */
    public static float applyManaCostReduction(World world, BlockPos playerPos, EntityPlayer player, float baseCost) {
        // Example: 4 candles in range give 4 × 0.03 = 0.12, so a base cost of 100 becomes 100 ×
        // 0.88 = 88. The ten-candle cap limits the sum to 0.30 (cost 70) while each candle reports
        // BASE_REDUCTION, so the 0.5 cap below only takes effect when getManaCostReduction returns
        // more than that.
        float totalReduction = 0.0f;
        int candlesFound = 0;

        // Checking for Candles in the area around the position
        for (BlockPos checkPos : BlockPos.func_177980_a(
                playerPos.func_177982_a(-EFFECT_RANGE, -EFFECT_RANGE, -EFFECT_RANGE),
                playerPos.func_177982_a(EFFECT_RANGE, EFFECT_RANGE, EFFECT_RANGE))) {

            // Check distance
            if (playerPos.func_177951_i(checkPos) > EFFECT_RANGE * EFFECT_RANGE) continue;

            // The scan covers a cube reaching EFFECT_RANGE blocks each way from playerPos on every
            // axis. The test above drops the corners by comparing against 8 × 8 = 64, which avoids
            // a square root.
            IBlockState state = world.func_180495_p(checkPos);
            if (state.func_177230_c() instanceof BlockCandle) {
                // candlesFound keeps rising past the cap, but only the first MAX_EFFECTIVE_CANDLES
                // met in scan order add their reduction; later ones are counted and ignored.
                candlesFound++;

                // Limit the number of Candles counted
                if (candlesFound <= MAX_EFFECTIVE_CANDLES) {
                    BlockCandle candle = (BlockCandle) state.func_177230_c();
                    totalReduction += candle.getManaCostReduction();
                }
            }
        }
        
        // Maximum reduction is 50%
        totalReduction = Math.min(totalReduction, 0.5f);
        
        // Minimum cost 10% of base cost
        return Math.max(baseCost * 0.1f, baseCost * (1f - totalReduction));
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        ItemStack heldItem = playerIn.func_184586_b(hand);

        // Only a non-empty potion stack is handled; any other held item, or a potion without
        // effects, returns false.
        if (!heldItem.func_190926_b() && heldItem.func_77973_b() instanceof ItemPotion) {
            List<PotionEffect> effects = PotionUtils.func_185189_a(heldItem);
            if (effects.isEmpty()) {
                // Potion without effects — do nothing
                return false;
            }
            
            if (worldIn.field_72995_K) {
                // Client-side: just return true to prevent block placement
                return true;
            }

            // Server side only: if the position holds no TileEntityCandle, nothing is consumed and
            // the method falls through to return false.
            TileEntity tile = worldIn.func_175625_s(pos);
            if (tile instanceof TileEntityCandle) {
                TileEntityCandle candle = (TileEntityCandle) tile;

                // Pass the potion effects to the candle
                candle.setEffects(effects);

                // Consume a flask (for non-creative mode)
                if (!playerIn.field_71075_bZ.field_75098_d) {
                    // The stack is shrunk first so the empty check below can tell whether the hand
                    // slot is free for the bottle. Otherwise the bottle is offered to the
                    // inventory, and the fallback call is used when that offer returns false.
                    heldItem.func_190918_g(1);

                    // Give an empty flask
                    ItemStack emptyBottle = new ItemStack(Items.field_151069_bo);
                    if (heldItem.func_190926_b()) {
                        playerIn.func_184611_a(hand, emptyBottle);
                    } else if (!playerIn.field_71071_by.func_70441_a(emptyBottle)) {
                        playerIn.func_71019_a(emptyBottle, false);
                    }
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        // Every candle gets a TileEntityCandle, which the potion interaction looks up to store
        // effects.
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntityCandle();
    }

    @Override
    public boolean func_176196_c(World worldIn, BlockPos pos) {
        // Checking if there is a solid block underneath
        return worldIn.func_180495_p(pos.func_177977_b())
                .isSideSolid(worldIn, pos.func_177977_b(), EnumFacing.UP);
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
        // Runs on neighbour changes with the same support test used for placement, so a candle
        // whose block below stops being solid on top does not remain.
        if (!this.func_176196_c(worldIn, pos)) {
            // If there is no suitable surface, drop the candle and remove the block
            this.func_176226_b(worldIn, pos, state, 0);
            // Drops are spawned from the state passed in before the position is cleared.
            worldIn.func_175698_g(pos);
        }
    }

    /**
     * Built only from this block with metadata 0, so no effect stored in the tile entity is
     * carried into the stack.
     */
    @Override
    public ItemStack func_185473_a(World worldIn, BlockPos pos, IBlockState state) {
        // Always return a regular candle
        return new ItemStack(this, 1, 0);
    }

    @Override
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        // Always drop a regular candle
        drops.add(new ItemStack(this, 1, 0));
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_180655_c(IBlockState state, World worldIn, BlockPos pos, Random rand) {
        // Flame spawns at a jittered point: X and Z within 0.45 to 0.55 and Y within 0.93 to 0.95
        // of the block corner, with zero velocity.
        double xOffset = 0.5D + (rand.nextDouble() - 0.5D) * 0.1D;
        double zOffset = 0.5D + (rand.nextDouble() - 0.5D) * 0.1D;
        double yOffset = 0.94D + (rand.nextDouble() - 0.5D) * 0.02D;
        worldIn.func_175688_a(EnumParticleTypes.FLAME, pos.func_177958_n() + xOffset, pos.func_177956_o() + yOffset,
                pos.func_177952_p() + zOffset, 0.0D, 0.0D, 0.0D);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public BlockRenderLayer func_180664_k() {
        // The cutout layer renders fully transparent texture pixels as holes.
        return BlockRenderLayer.CUTOUT;
    }
}
