// Stand-in for Forge's @Config.
package net.minecraftforge.common.config;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Config {
    String modid();
    String name() default "";
    Type type() default Type.INSTANCE;
    String category() default "general";

    enum Type { INSTANCE }
}
