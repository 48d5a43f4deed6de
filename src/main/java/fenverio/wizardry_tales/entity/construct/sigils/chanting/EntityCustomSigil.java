/*
 * A word circle that, when a living target it accepts is among its activation targets, turns its
 * stored words into a spell through SpellCreation.createSpell, and on the server removes itself.
 * Each call also has a chance to spawn a magic particle on a ring around it on the client.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.api.Wizard;
import fenverio.wizardry_tales.events.SpellCreation;

import electroblob.wizardry.constants.Element;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityCustomSigil extends EntityCircleWords
{
    /**
     * Saved to NBT and sent in spawn data; reading a tag without canWork yields false.
     */
    public boolean canWork = true;
    /**
     * An extra test on each activation target, applied after canBeActivatedBy; the default only
     * rejects null.
     */
    public Predicate<Entity> filter = Objects::nonNull;
    public EntityCustomSigil(World world) {super(world);}

    public EntityCustomSigil(World world, List<String> words)
    {
        super(world, words);
    }

    @Override
    protected boolean shouldScaleHeight() {
        return false;
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();

        if (words == null) return;
        List<EntityLivingBase> activationTargets = this.getActivationTargets();

        if (activationTargets.isEmpty()) return;

        for (EntityLivingBase target : activationTargets){
            if (canBeActivatedBy(target) && filter.test(target)) {

                // The call with true runs only when the caster is an EntityPlayerMP; the call with
                // false runs only where field_70170_p.field_72995_K is set.
                if (this.getCaster() instanceof EntityPlayerMP)
                    SpellCreation.createSpell(words, this, target, true);

                if (field_70170_p.field_72995_K)
                    SpellCreation.createSpell(words, this, target, false);

                // When field_72995_K is false the sigil calls func_70106_y and breaks out, so at
                // most one accepted target triggers it there.
                if (!field_70170_p.field_72995_K) {
                    func_70106_y();
                    break;
                }
            }
        }
        // One chance in 15 per call.
        if (field_70170_p.field_72995_K && field_70146_Z.nextInt(15) == 0) {
            // Distance from the center is 0.5 to 0.8 of half of field_70130_N; with field_70130_N
            // of 4 that is 1.0 to 1.6 blocks.
            double radialDistance = (0.5 + field_70146_Z.nextDouble() * 0.3) * field_70130_N / 2;
            float angle = field_70146_Z.nextFloat() * (float)Math.PI * 2;

            // Cosine and sine of one random angle place the point on that ring, 0.1 above the
            // entity's y.
            Wizard.castParticlesWithoutRange(field_70170_p, Element.MAGIC, new Vec3d(
                    field_70165_t + radialDistance * MathHelper.func_76134_b(angle),
                    field_70163_u + 0.1,
                    field_70161_v + radialDistance * MathHelper.func_76126_a(angle)),1);
        }
    }
    @Override
    public boolean func_90999_ad()
    {
        return false;
    }

    @Override
    protected void func_70014_b(@Nonnull final NBTTagCompound compound) {
        super.func_70014_b(compound);

        compound.func_74757_a("canWork", canWork);
    }

    @Override
    protected void func_70037_a(final NBTTagCompound compound) {
        super.func_70037_a(compound);

        this.canWork = compound.func_74767_n("canWork");
    }

    @Override
    public void writeSpawnData(final ByteBuf data) {
        super.writeSpawnData(data);

        data.writeBoolean(this.canWork);
    }

    @Override
    public void readSpawnData(final ByteBuf data) {
        super.readSpawnData(data);

        this.canWork = data.readBoolean();
    }
}
