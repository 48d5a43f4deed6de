/*
 * Registers this mod's bytecode transformers with FML for 1.12.2 and provides nothing for the
 * other loading-plugin hooks.
 */
package fenverio.wizardry_tales.coremod;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * TransformerExclusions keeps classes in this coremod package out of the transformers, these
 * transformers included.
 */
@IFMLLoadingPlugin.Name("WizardryTalesCore")
@IFMLLoadingPlugin.MCVersion("1.12.2")
@IFMLLoadingPlugin.TransformerExclusions("fenverio.wizardry_tales.coremod")
public final class WizardryTalesCorePlugin
        implements IFMLLoadingPlugin
{
    @Override
    public String[] getASMTransformerClass()
    {
        // The launcher loads and instantiates each listed class by name and runs them as class
        // transformers.
        return new String[] {
                PotionParticleTransformer.class.getName(),
                FireBlockTransformer.class.getName(),
                FluidBucketTransformer.class.getName(),
                WorldBlockRemovalTransformer.class.getName(),
                ChunkBlockRemovalTransformer.class.getName(),
                EntityRemovalTransformer.class.getName(),
                PhasingVisibilityTransformer.class.getName(),
                MuteSoundTransformer.class.getName()
        };
    }

    /**
     * Returning null for the container, setup and access transformer classes means none is
     * supplied; injectData ignores the loader's data.
     */
    @Override public String getModContainerClass() { return null; }
    @Override public String getSetupClass() { return null; }
    @Override public void injectData(Map<String, Object> data) {}
    @Override public String getAccessTransformerClass() { return null; }
}
