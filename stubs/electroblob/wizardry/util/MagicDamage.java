// Stand-in for Electroblob's Wizardry MagicDamage: a magic damage source credited to its caster, with a damage type.
package electroblob.wizardry.util;

import java.util.Arrays;
import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;

public class MagicDamage extends DamageSource {
    public enum DamageType { MAGIC, FIRE, FROST, SHOCK, WITHER, POISON, FORCE, BLAST, RADIANT }

    private static final List<String> FROST_IMMUNE = Arrays.asList("snowman", "polar_bear", "stray");
    private static final List<String> WITHER_IMMUNE = Arrays.asList("wither", "wither_skeleton");
    private final Entity caster;
    private final DamageType type;

    public MagicDamage(String name, Entity caster, DamageType type) {
        super(name);
        this.caster = caster;
        this.type = type;
    }

    public DamageType getType() { return type; }
    @Override public boolean func_82725_o() { return true; }
    @Override public Entity func_76346_g() { return caster; }

    public static DamageSource causeDirectMagicDamage(Entity caster, DamageType type) {
        return new MagicDamage("magic", caster, type);
    }

    public static boolean isEntityImmune(DamageType type, Entity entity) {
        ResourceLocation key = EntityList.func_191301_a(entity);
        String path = key == null ? "" : key.func_110623_a();
        switch (type) {
            case FIRE: return entity.isImmuneToFire();
            case FROST: return FROST_IMMUNE.contains(path);
            case WITHER: return WITHER_IMMUNE.contains(path);
            case POISON: return entity instanceof EntityLivingBase && ((EntityLivingBase) entity).func_70662_br();
            default: return false;
        }
    }
}
