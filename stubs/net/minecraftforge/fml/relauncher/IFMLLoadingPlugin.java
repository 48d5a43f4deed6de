// Stand-in for FML's IFMLLoadingPlugin: the coremod API.
package net.minecraftforge.fml.relauncher;

import java.lang.annotation.*;
import java.util.Map;

public interface IFMLLoadingPlugin {
    String[] getASMTransformerClass();
    String getModContainerClass();
    String getSetupClass();
    void injectData(Map<String, Object> data);
    String getAccessTransformerClass();

    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) @interface TransformerExclusions { String[] value() default ""; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) @interface MCVersion { String value() default ""; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) @interface Name { String value() default ""; }
}
