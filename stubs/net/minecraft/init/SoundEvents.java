// Stand-in for Minecraft 1.12.2's SoundEvents: the vanilla sounds the code names.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundEvents {
    public static final SoundEvent field_187539_bB = reg("entity.generic.explode");
    public static final SoundEvent field_187551_bH = reg("entity.ghast.ambient");
    public static final SoundEvent field_187561_bM = reg("block.glass.break");
    public static final SoundEvent field_187565_bO = reg("block.glass.hit");
    public static final SoundEvent field_187571_bR = reg("block.grass.break");
    public static final SoundEvent field_187579_bV = reg("block.grass.step");
    public static final SoundEvent field_187603_D = reg("entity.blaze.hurt");
    public static final SoundEvent field_187604_bf = reg("entity.experience_orb.pickup");
    public static final SoundEvent field_187646_bt = reg("block.fire.extinguish");
    public static final SoundEvent field_187649_bu = reg("item.flintandsteel.use");
    public static final SoundEvent field_187659_cY = reg("block.lava.extinguish");
    public static final SoundEvent field_187689_f = reg("block.anvil.land");
    public static final SoundEvent field_187728_s = reg("item.armor.equip_leather");
    public static final SoundEvent field_187843_fX = reg("block.stone.hit");
    public static final SoundEvent field_187855_gD = reg("entity.wither.spawn");
    public static final SoundEvent field_187901_ga = reg("block.stone_pressure_plate.click_on");
    public static final SoundEvent field_189105_bM = reg("entity.ghast.scream");
    public static final SoundEvent field_190021_aL = reg("block.enchantment_table.use");
    public static final SoundEvent field_191249_bs = reg("entity.evocation_illager.prepare_wololo");
    public static final SoundEvent ENTITY_LIGHTNING_THUNDER = reg("entity.lightning.thunder");

    private static SoundEvent reg(String name) {
        ResourceLocation id = new ResourceLocation(name);
        SoundEvent s = SoundEvent.REGISTRY.func_82594_a(id);
        // A name that is not yet registered is created and registered here, whereas vanilla's
        // SoundEvents throws an IllegalStateException when a requested sound is missing from the
        // registry.
        if (s == null) SoundEvent.REGISTRY.putObject(id, s = new SoundEvent(id));
        return s;
    }
}
