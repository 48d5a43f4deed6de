/*
 * Shared base for the familiars: it starts with func_70903_f(false), fills two AI task lists, sets
 * base attributes, and turns each melee hit into whole-point damage. In func_75776_a a lower
 * number has higher priority. So swimming and sitting come before attacking, following the owner,
 * wandering and watching players. When picking targets, defending the owner comes before striking
 * back. Breeding produces nothing, because func_90011_a returns null.
 */
package fenverio.wizardry_tales.entity.familiar;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIFollowOwner;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAIOwnerHurtByTarget;
import net.minecraft.entity.ai.EntityAIOwnerHurtTarget;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class EntityTalesFamiliar extends EntityTameable {

    protected EntityTalesFamiliar(World world) {
        super(world);
        this.func_70903_f(false);
    }

    @Override
    protected void func_184651_r () {
        // One EntityAISit instance is kept in field_70911_d and also registered at priority 2, so
        // the field and the task list refer to the same object.
        this.field_70911_d = new EntityAISit(this);
        this.field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(2, this.field_70911_d);
        this.field_70714_bg.func_75776_a(4, new EntityAIAttackMelee(this, 1.0D, true));
        // Follows the owner at speed 1.0, starting once it is more than 10 blocks away and
        // stopping within 2.
        this.field_70714_bg.func_75776_a(5, new EntityAIFollowOwner(this, 1.0D, 10.0F, 2.0F));
        this.field_70714_bg.func_75776_a(7, new EntityAIWander(this, 0.8D));
        this.field_70714_bg.func_75776_a(8, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        // The second list picks targets. Priority 1 is whatever hurt the owner, 2 is whatever the
        // owner attacked, and 3 is whatever hurt this familiar. The true flag lets it call nearby
        // mobs of its kind for help.
        this.field_70715_bh.func_75776_a(1, new EntityAIOwnerHurtByTarget(this));
        this.field_70715_bh.func_75776_a(2, new EntityAIOwnerHurtTarget(this));
        this.field_70715_bh.func_75776_a(3, new EntityAIHurtByTarget(this, true));
    }

    /**
     * super runs first so the inherited attributes exist before their values are set.
     * field_111264_e is registered here before its base is set, because func_110148_a needs it to
     * be present.
     */
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Base values are 12 for field_111267_a, 3 for field_111264_e (the value func_70652_k
        // reads) and 0.3 for field_111263_d.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(12D);
        this.func_110140_aT().registerAttribute(SharedMonsterAttributes.field_111264_e);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(3);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
    }

    /**
     * With the base of 3, each hit passes 3.0. A modified value of 4.7 would be cut to 4.0 by the
     * int cast before reaching func_70097_a.
     */
    @Override
    public boolean func_70652_k(Entity target) {
        // Deals the attack damage in whole points, as a tamed wolf does.
        return target.func_70097_a(DamageSource.causeMobDamage(this), (float) (int) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e());
    }

    /**
     * Returning null means no offspring is created for any familiar type.
     */
    @Nullable
    @Override
    public EntityAgeable func_90011_a(EntityAgeable ageable) {
        return null;
    }
}
