// Stand-in for Electroblob's Wizardry WizardryBlocks: the Wizardry blocks wizardry_tales uses (registered as ebwizardry:<name>).
package electroblob.wizardry.registry;

import electroblob.wizardry.block.BlockMagicLight;
import electroblob.wizardry.block.BlockStatue;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public final class WizardryBlocks {
    private WizardryBlocks() {}

    public static final Block ice_statue = new BlockStatue(Material.ICE).setRegistryName("ebwizardry", "ice_statue");
    public static final Block magic_light = new BlockMagicLight().setRegistryName("ebwizardry", "magic_light");
}
