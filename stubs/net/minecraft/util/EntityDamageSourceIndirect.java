// Stand-in for Minecraft 1.12.2's EntityDamageSourceIndirect: damage by a projectile with a separate owner.
package net.minecraft.util;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;

public class EntityDamageSourceIndirect extends EntityDamageSource {
    private final Entity indirectEntity;

    public EntityDamageSourceIndirect(String damageType, Entity source, @Nullable Entity indirect) {
        super(damageType, source);
        this.indirectEntity = indirect;
    }

    @Nullable @Override public Entity getImmediateSource() { return this.damageSourceEntity; }
    @Nullable @Override public Entity func_76346_g() { return this.indirectEntity; }
}
