// Stand-in for Minecraft 1.12.2's BlockColored: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.EnumDyeColor;

public class BlockColored extends Block {
    public static final PropertyEnum<EnumDyeColor> COLOR = PropertyEnum.create("color", EnumDyeColor.class);
    public BlockColored(Material m) { super(m); setDefaultState(blockState.getBaseState().withProperty(COLOR, EnumDyeColor.WHITE)); }
    @Override public int damageDropped(IBlockState s) { return s.func_177229_b(COLOR).getMetadata(); }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(COLOR, EnumDyeColor.byMetadata(meta)); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(COLOR).getMetadata(); }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{COLOR}); }
}
