// Stand-in for Forge's BlockEvent and its subclasses.
package net.minecraftforge.event.world;

import java.util.List;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public class BlockEvent extends Event {
    private final World world;
    private final BlockPos pos;
    private final IBlockState state;
    public BlockEvent(World world, BlockPos pos, IBlockState state) { this.world = world; this.pos = pos; this.state = state; }
    public World getWorld() { return world; }
    public BlockPos getPos() { return pos; }
    public IBlockState getState() { return state; }

    public static class HarvestDropsEvent extends BlockEvent {
        private final List<ItemStack> drops;
        private float dropChance;
        private final EntityPlayer harvester;
        /**
         * Fortune level and silk touch are discarded; Forge's event returns them from
         * getFortuneLevel and isSilkTouching.
         */
        public HarvestDropsEvent(World world, BlockPos pos, IBlockState state, int fortuneLevel, float dropChance, List<ItemStack> drops, EntityPlayer harvester, boolean isSilkTouching) {
            super(world, pos, state); this.dropChance = dropChance; this.drops = drops; this.harvester = harvester;
        }
        public List<ItemStack> getDrops() { return drops; }
        public float getDropChance() { return dropChance; }
        public void setDropChance(float dropChance) { this.dropChance = dropChance; }
        public EntityPlayer getHarvester() { return harvester; }
    }

    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final EntityPlayer player;
        public BreakEvent(World world, BlockPos pos, IBlockState state, EntityPlayer player) { super(world, pos, state); this.player = player; }
        public EntityPlayer getPlayer() { return player; }
    }

    @Cancelable
    public static class PlaceEvent extends BlockEvent {
        private final EntityPlayer player;
        private final BlockSnapshot blockSnapshot;
        private final IBlockState placedBlock;
        /**
         * placedAgainst and hand are discarded; Forge's event has getPlacedAgainst and getHand.
         */
        public PlaceEvent(BlockSnapshot blockSnapshot, IBlockState placedAgainst, EntityPlayer player, EnumHand hand) {
            super(blockSnapshot.getWorld(), blockSnapshot.getPos(), blockSnapshot.getCurrentBlock());
            this.player = player; this.blockSnapshot = blockSnapshot; placedBlock = blockSnapshot.getCurrentBlock();
        }
        public EntityPlayer getPlayer() { return player; }
        public BlockSnapshot getBlockSnapshot() { return blockSnapshot; }
        public IBlockState getPlacedBlock() { return placedBlock; }
    }

    @Cancelable
    public static class FluidPlaceBlockEvent extends BlockEvent {
        private final BlockPos liquidPos;
        private final IBlockState newState;
        private final IBlockState origState;
        public FluidPlaceBlockEvent(World world, BlockPos pos, BlockPos liquidPos, IBlockState state) {
            super(world, pos, state); this.liquidPos = liquidPos; newState = state; origState = world.func_180495_p(pos);
        }
        public BlockPos getLiquidPos() { return liquidPos; }
        public IBlockState getNewState() { return newState; }
        public IBlockState getOriginalState() { return origState; }
    }

    @Cancelable
    public static class FarmlandTrampleEvent extends BlockEvent {
        /**
         * Fall distance and entity are discarded; Forge's event has getFallDistance and getEntity.
         */
        public FarmlandTrampleEvent(World world, BlockPos pos, IBlockState state, float fallDistance, Entity entity) { super(world, pos, state); }
    }
}
