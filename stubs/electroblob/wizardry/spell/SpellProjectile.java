// Stand-in for Electroblob's Wizardry SpellProjectile: builds the projectile with its factory, aims it along the caster's look and spawns it.
package electroblob.wizardry.spell;

import electroblob.wizardry.entity.projectile.EntityMagicProjectile;
import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.util.SpellModifiers;
import java.util.function.Function;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class SpellProjectile<T extends EntityMagicProjectile> extends Spell {
    protected final Function<World, T> projectileFactory;

    public SpellProjectile(String modID, String name, Function<World, T> projectileFactory) {
        super(modID, name, SpellActions.POINT, false);
        this.projectileFactory = projectileFactory;
        addProperties("range");
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        if (!world.field_72995_K) {
            T projectile = projectileFactory.apply(world);
            projectile.setCaster(caster);
            projectile.func_70107_b(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e() - 0.1, caster.field_70161_v);
            float speed = projectile.getLifetime() > 0 ? (float) (getProperty("range").doubleValue() / projectile.getLifetime()) : 1.5f;
            projectile.func_184538_a(caster, caster.field_70125_A, caster.field_70177_z, 0, speed, 1);
            projectile.damageMultiplier = modifiers.get(SpellModifiers.POTENCY);
            world.func_72838_d(projectile);
        }
        playSound(world, caster, ticksInUse, -1, modifiers);
        return true;
    }
}
