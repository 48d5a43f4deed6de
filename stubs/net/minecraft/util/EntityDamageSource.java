// Stand-in for Minecraft 1.12.2's EntityDamageSource: damage caused directly by an entity.
package net.minecraft.util;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;

public class EntityDamageSource extends DamageSource {
    @Nullable protected Entity damageSourceEntity;

    public EntityDamageSource(String damageType, @Nullable Entity source) {
        super(damageType);
        this.damageSourceEntity = source;
    }

    @Nullable @Override public Entity func_76346_g() { return damageSourceEntity; }
}
