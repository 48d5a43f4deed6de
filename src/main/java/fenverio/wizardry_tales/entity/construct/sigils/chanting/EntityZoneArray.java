/*
 * A fixed ground circle that repeatedly fires its chant words as a zone pulse centered on a block.
 * configure stores center, radius, interval and words. Each server-side update counts
 * ticksUntilCast down and, at zero, passes the words, caster and center to
 * SpellCreation.createZoneArrayPulse, then re-arms the countdown. Zone state is kept in NBT and
 * also written to spawn data, so clients get the same center, radius and interval.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.events.SpellCreation;

import electroblob.wizardry.constants.Element;

import io.netty.buffer.ByteBuf;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityZoneArray extends EntityCircleWords {

    private int centerX;
    private int centerY;
    private int centerZ;
    private int radius = 2;
    private int intervalTicks = 5;
    private int ticksUntilCast;
    private boolean visualsEnabled = true;

    public EntityZoneArray(World world) {
        super(world);
        field_70145_X = true;
    }

    public void configure(EntityLivingBase caster, BlockPos center, int radius, int intervalTicks, int lifetimeTicks,
            boolean visualsEnabled, Element circleElement, List<String> chantWords) {
        this.centerX = center.func_177958_n();
        this.centerY = center.func_177956_o();
        this.centerZ = center.func_177952_p();
        // Clamped to 1..16; in the shown code the radius only scales the circle, e.g. radius 3
        // gives a multiplier of 6.
        this.radius = Math.max(1, Math.min(16, radius));
        this.intervalTicks = Math.max(1, intervalTicks);
        this.ticksUntilCast = 0;
        this.visualsEnabled = visualsEnabled;

        setCaster(caster);
        setWords(chantWords);
        setLifetime(lifetimeTicks);
        // MAGIC uses the location name "construct"; other elements use their func_176610_l value.
        setLocation(circleElement == Element.MAGIC ? "construct" : circleElement.func_176610_l());
        setSizeMultiplier(this.radius * 2.0f);
        func_70107_b(centerX + 0.5, centerY + 1.01, centerZ + 0.5);
    }

    public boolean hasVisuals() {
        return visualsEnabled;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70128_L || field_70170_p.field_72995_K) return;

        // With intervalTicks 5, a pulse is followed by decrements to 4, 3, 2, 1 and 0, so the next
        // pulse comes five calls later.
        if (ticksUntilCast > 0) {
            ticksUntilCast--;
            if (ticksUntilCast > 0) return;
        }

        EntityLivingBase caster = getCaster();
        // A missing caster postpones the check by 20 calls without removing the array.
        if (caster == null) {
            ticksUntilCast = 20;
            return;
        }

        // With no words there is nothing to cast, so the array removes itself instead of waiting.
        if (words == null || words.isEmpty()) {
            func_70106_y();
            return;
        }

        SpellCreation.createZoneArrayPulse(words, caster, new BlockPos(centerX, centerY, centerZ));
        ticksUntilCast = intervalTicks;
    }

    @Override
    protected void func_70014_b(@Nonnull NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("ZoneCenterX", centerX);
        tag.func_74768_a("ZoneCenterY", centerY);
        tag.func_74768_a("ZoneCenterZ", centerZ);
        tag.func_74768_a("ZoneRadius", radius);
        tag.func_74768_a("ZoneInterval", intervalTicks);
        tag.func_74768_a("ZoneTicksUntilCast", ticksUntilCast);
        tag.func_74757_a("ZoneVisuals", visualsEnabled);
    }

    @Override
    protected void func_70037_a(@Nonnull NBTTagCompound tag) {
        super.func_70037_a(tag);
        centerX = tag.func_74762_e("ZoneCenterX");
        centerY = tag.func_74762_e("ZoneCenterY");
        centerZ = tag.func_74762_e("ZoneCenterZ");
        radius = Math.max(1, Math.min(16, tag.func_74762_e("ZoneRadius")));
        intervalTicks = Math.max(1, tag.func_74762_e("ZoneInterval"));
        ticksUntilCast = Math.max(0, tag.func_74762_e("ZoneTicksUntilCast"));
        // A missing ZoneVisuals key defaults to true.
        visualsEnabled = !tag.func_74764_b("ZoneVisuals") || tag.func_74767_n("ZoneVisuals");
        field_70145_X = true;
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        super.writeSpawnData(buffer);
        // Read back in readSpawnData in this same order, so the two methods must change together.
        buffer.writeInt(centerX);
        buffer.writeInt(centerY);
        buffer.writeInt(centerZ);
        buffer.writeInt(radius);
        buffer.writeInt(intervalTicks);
        buffer.writeBoolean(visualsEnabled);
    }

    @Override
    public void readSpawnData(ByteBuf buffer) {
        super.readSpawnData(buffer);
        centerX = buffer.readInt();
        centerY = buffer.readInt();
        centerZ = buffer.readInt();
        // Not clamped on read, so the client keeps whatever value the server sent, which configure
        // or the NBT load has already clamped.
        radius = buffer.readInt();
        intervalTicks = buffer.readInt();
        visualsEnabled = buffer.readBoolean();
        field_70145_X = true;
    }

    @Override
    public boolean func_90999_ad() {
        return false;
    }
}
