// Stand-in for Minecraft 1.12.2's BlockSponge: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public class BlockSponge extends Block {
    public static final PropertyBool WET = PropertyBool.create("wet");
    /**
     * Nothing here absorbs water. Vanilla's dry sponge soaks up nearby water when placed or
     * updated and becomes wet.
     */
    protected BlockSponge() { super(Material.SPONGE); setDefaultState(blockState.getBaseState().withProperty(WET, false)); }
    @Override public int damageDropped(IBlockState s) { return s.func_177229_b(WET) ? 1 : 0; }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(WET, (meta & 1) == 1); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(WET) ? 1 : 0; }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{WET}); }
}
