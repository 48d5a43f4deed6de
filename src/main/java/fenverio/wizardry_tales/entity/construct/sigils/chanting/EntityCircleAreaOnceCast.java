/*
 * Circle that casts its words on what is inside it and then removes itself. Each update gathers
 * living entities within half the width, minus the caster, plus dropped item stacks inside the
 * same sphere. Each target that passes the checks goes to SpellCreation.createSpell with the
 * circle as source. spellEffectsEnabled governs only the occasional ambient particle and is
 * carried through NBT and spawn data so both sides agree.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.api.Wizard;
import fenverio.wizardry_tales.api.classes.IChestManaCollector;
import fenverio.wizardry_tales.events.SpellCreation;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.util.EntityUtils;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityCircleAreaOnceCast extends EntityCircleWords implements IChestManaCollector {

    private boolean spellEffectsEnabled = true;
    /**
     * Extra gate applied after the target checks; the default rejects only null, and callers may
     * replace it to narrow targets.
     */
    public Predicate<Entity> filter = Objects::nonNull;

    public EntityCircleAreaOnceCast(World world) {
        super(world);
    }

    public EntityCircleAreaOnceCast(World world, List<String> words) {
    	super(world, words);
    }

    /**
     * Compares getLocation() against the func_176610_l of seven elements in turn; any other value,
     * null included, falls back to Element.MAGIC.
     */
    public Element getCircleElement(){
        String location = getLocation();
        if(Element.FIRE.func_176610_l().equals(location))
            return Element.FIRE;
        if(Element.ICE.func_176610_l().equals(location))
            return Element.ICE;
        if(Element.LIGHTNING.func_176610_l().equals(location))
            return Element.LIGHTNING;
        if(Element.NECROMANCY.func_176610_l().equals(location))
            return Element.NECROMANCY;
        if(Element.HEALING.func_176610_l().equals(location))
            return Element.HEALING;
        if(Element.SORCERY.func_176610_l().equals(location))
            return Element.SORCERY;
        if(Element.EARTH.func_176610_l().equals(location))
            return Element.EARTH;
        return Element.MAGIC;
    }

    public void setSpellEffectsEnabled(boolean enabled) {
        spellEffectsEnabled = enabled;
    }

    public boolean hasSpellEffectsEnabled(){
        return spellEffectsEnabled;
    }

    @Override
    protected void func_70014_b(@Nonnull NBTTagCompound tagCompound) {
        super.func_70014_b(tagCompound);
        tagCompound.func_74757_a("SpellEffectsEnabled", spellEffectsEnabled);
    }

    @Override
    protected void func_70037_a(@Nonnull NBTTagCompound tagCompound) {
        super.func_70037_a(tagCompound);
        // A missing key reads as true, matching the field default, so saves without the tag keep
        // effects on.
        spellEffectsEnabled = !tagCompound.func_74764_b("SpellEffectsEnabled") || tagCompound.func_74767_n("SpellEffectsEnabled");
    }

    @Override
    public void writeSpawnData(ByteBuf data) {
        super.writeSpawnData(data);
        // Written after the parent's data; readSpawnData must read it at the same point.
        data.writeBoolean(spellEffectsEnabled);
    }

    @Override
    public void readSpawnData(ByteBuf data) {
        super.readSpawnData(data);
        spellEffectsEnabled = data.readBoolean();
    }

    @Override
    protected boolean shouldScaleHeight(){
        return false;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Returning here, or on an empty target list below, skips the removal at the end, so the
        // circle stays and retries next update until something is inside.
        if(words == null) return;
        List<Entity> targets = new ArrayList<>();
        targets.addAll(EntityUtils.getLivingWithinRadius(field_70130_N / 2f, field_70165_t, field_70163_u,
                field_70161_v, field_70170_p));
        // The caster stands in the circle it cast, but is not something that entered it.
        targets.remove(getCaster());
        // Items are found with a cube of this half-width, then narrowed to the sphere below.
        double radius = field_70130_N / 2d;
        AxisAlignedBB searchArea = new AxisAlignedBB(field_70165_t - radius, field_70163_u - radius, field_70161_v - radius,
                field_70165_t + radius, field_70163_u + radius, field_70161_v + radius);
        for (EntityItem item : field_70170_p.func_72872_a(EntityItem.class, searchArea)) {
            double dx = item.field_70165_t - this.field_70165_t;
            double dy = item.field_70163_u - this.field_70163_u;
            double dz = item.field_70161_v - this.field_70161_v;
            if (item.field_70128_L || item.func_92059_d().func_190926_b()) {
                continue;
            }
            // Sphere test on squared distances: with radius 2, an item at dx 1.5, dy 1, dz 1 gives
            // 4.25, which is above 4, so it is left out although it lies in the cube.
            if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                targets.add(item);
            }
        }
        if (targets.isEmpty()) return;
        for (Entity target : targets) {
            boolean droppedItem = target instanceof EntityItem;
            // Dropped items skip isValidTarget but still have to pass filter.
            if ((droppedItem || isValidTarget(target)) && filter.test(target)) {
                // The two casts depend on separate checks: a caster that is not an EntityPlayerMP
                // gets no cast where field_72995_K is false.
                if (getCaster() instanceof EntityPlayerMP)
                    SpellCreation.createSpell(words, this, target, true, null, true);
                if (field_70170_p.field_72995_K)
                    SpellCreation.createSpell(words, this, target, false, null, true);
            }
        }
        if (field_70170_p.field_72995_K && spellEffectsEnabled && field_70146_Z.nextInt(15) == 0) {
            // The ring radius is 0.5 to 0.8 of the half-width, so width 4 gives 1.0 to 1.6. The
            // angle is random, and a particle appears on about one update in fifteen.
            double particleRadius = (0.5d + field_70146_Z.nextDouble() * 0.3d) * field_70130_N / 2d;
            float angle = field_70146_Z.nextFloat() * (float) Math.PI * 2f;
            Wizard.castParticlesWithoutRange(field_70170_p, Element.MAGIC, new Vec3d(
                    this.field_70165_t + particleRadius * MathHelper.func_76134_b(angle),
                    this.field_70163_u + 0.1d,
                    this.field_70161_v + particleRadius * MathHelper.func_76126_a(angle)),
                    1);
        }
        // Reached only after a cast pass, so the circle acts once and is removed where
        // field_72995_K is false.
        if(!field_70170_p.field_72995_K)
        	this.func_70106_y();
    }

    @Override
	public float getChestArea() {
		// Same half-width as the target search.
		return field_70130_N / 2;
	}
}
