// Stand-in for Forge's FluidRegistry: only what wizardry_tales calls.
package net.minecraftforge.fluids;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;

public abstract class FluidRegistry {
    private static final Map<String, Fluid> fluids = new LinkedHashMap<>();
    public static final Fluid WATER = new Fluid("water", new ResourceLocation("blocks/water_still"), new ResourceLocation("blocks/water_flow")).setBlock(Blocks.field_150355_j);
    public static final Fluid LAVA = new Fluid("lava", new ResourceLocation("blocks/lava_still"), new ResourceLocation("blocks/lava_flow")).setBlock(Blocks.field_150353_l);

    static { registerFluid(WATER); registerFluid(LAVA); }

    public static boolean registerFluid(Fluid f) {
        if (fluids.containsKey(f.getName())) return false;
        fluids.put(f.getName(), f);
        return true;
    }
    @Nullable public static Fluid getFluid(String name) { return fluids.get(name); }
}
