// Stand-in for Minecraft 1.12.2's PotionEffect: only what wizardry_tales calls.
package net.minecraft.potion;

import javax.annotation.Nullable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;

public class PotionEffect implements Comparable<PotionEffect> {
    private final Potion potion;
    private int duration, amplifier;
    private boolean isAmbient, showParticles;

    public PotionEffect(Potion potion) { this(potion, 0, 0); }
    public PotionEffect(Potion potion, int duration) { this(potion, duration, 0); }
    public PotionEffect(Potion potion, int duration, int amplifier) { this(potion, duration, amplifier, false, true); }
    public PotionEffect(Potion potion, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.potion = potion;
        this.duration = duration;
        this.amplifier = amplifier;
        this.isAmbient = ambient;
        this.showParticles = showParticles;
    }
    public PotionEffect(PotionEffect other) { this(other.potion, other.duration, other.amplifier, other.isAmbient, other.showParticles); }

    /**
     * This returns nothing and gives no warning when the two effects belong to different potions.
     * Vanilla's combine logs that case and returns whether anything changed.
     */
    public void combine(PotionEffect other) {
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
        } else if (other.amplifier == this.amplifier && this.duration < other.duration) {
            this.duration = other.duration;
        } else if (!other.isAmbient && this.isAmbient) {
            this.isAmbient = other.isAmbient;
        }
        this.showParticles = other.showParticles;
    }

    public Potion func_188419_a() { return potion; }
    public int func_76459_b() { return duration; }
    public int func_76458_c() { return amplifier; }
    public boolean func_82720_e() { return isAmbient; }
    public boolean func_188418_e() { return showParticles; }
    public String getEffectName() { return potion.getName(); }

    public boolean onUpdate(EntityLivingBase entity) {
        if (this.duration > 0) {
            if (this.potion.func_76397_a(this.duration, this.amplifier)) this.potion.func_76394_a(entity, this.amplifier);
            --this.duration;
        }
        return this.duration > 0;
    }

    public NBTTagCompound func_82719_a(NBTTagCompound nbt) {
        nbt.func_74774_a("Id", (byte) Potion.getIdFromPotion(potion));
        nbt.func_74774_a("Amplifier", (byte) amplifier);
        nbt.func_74768_a("Duration", duration);
        nbt.func_74757_a("Ambient", isAmbient);
        nbt.func_74757_a("ShowParticles", showParticles);
        // The Potion name entry exists only in this stub; vanilla identifies the effect by the Id
        // byte alone.
        nbt.func_74778_a("Potion", String.valueOf(potion.getRegistryName()));
        return nbt;
    }

    @Nullable public static PotionEffect func_82722_b(NBTTagCompound nbt) {
        Potion potion = nbt.func_74764_b("Potion") ? Potion.getPotionFromResourceLocation(nbt.func_74779_i("Potion")) : null;
        if (potion == null) potion = Potion.getPotionById(nbt.func_74771_c("Id") & 0xFF);
        if (potion == null) return null;
        boolean particles = !nbt.func_150297_b("ShowParticles", 1) || nbt.func_74767_n("ShowParticles");
        return new PotionEffect(potion, nbt.func_74762_e("Duration"), Math.max(nbt.func_74771_c("Amplifier"), 0), nbt.func_74767_n("Ambient"), particles);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PotionEffect)) return false;
        PotionEffect e = (PotionEffect) o;
        return duration == e.duration && amplifier == e.amplifier && isAmbient == e.isAmbient && potion == e.potion;
    }
    @Override public int hashCode() { return 31 * (31 * (31 * potion.hashCode() + duration) + amplifier) + (isAmbient ? 1 : 0); }
    @Override public String toString() { return getEffectName() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
    @Override public int compareTo(PotionEffect o) {
        // Ties stay equal here, while vanilla breaks them by each potion's GUI sort colour.
        return (this.duration > 32147 && o.duration > 32147) || (this.isAmbient && o.isAmbient)
            ? Boolean.compare(this.isAmbient, o.isAmbient) : Integer.compare(this.duration, o.duration);
    }
}
