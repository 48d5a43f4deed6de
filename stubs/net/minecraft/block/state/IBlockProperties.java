// Stand-in for Minecraft 1.12.2's IBlockProperties: only what wizardry_tales calls.
package net.minecraft.block.state;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public interface IBlockProperties {
    Material func_185904_a();
    boolean isFullBlock();
    int getLightOpacity();
    int getLightValue();
    boolean isFullCube();
    EnumBlockRenderType getRenderType();
    boolean isNormalCube();
    boolean canProvidePower();
    int getWeakPower(IBlockAccess world, BlockPos pos, EnumFacing side);
    int getStrongPower(IBlockAccess world, BlockPos pos, EnumFacing side);
    float getBlockHardness(World world, BlockPos pos);
    IBlockState getActualState(IBlockAccess world, BlockPos pos);
    boolean func_185914_p();
    @Nullable AxisAlignedBB getCollisionBoundingBox(IBlockAccess world, BlockPos pos);
    void addCollisionBoxToList(World world, BlockPos pos, AxisAlignedBB box, List<AxisAlignedBB> out, @Nullable Entity entity, boolean actual);
    AxisAlignedBB getBoundingBox(IBlockAccess world, BlockPos pos);
    RayTraceResult collisionRayTrace(World world, BlockPos pos, Vec3d start, Vec3d end);
    boolean isTopSolid();
    boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side);
    BlockFaceShape getBlockFaceShape(IBlockAccess world, BlockPos pos, EnumFacing side);
}
