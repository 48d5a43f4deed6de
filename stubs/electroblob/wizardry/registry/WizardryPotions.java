// Stand-in for Electroblob's Wizardry WizardryPotions: the Wizardry effects wizardry_tales applies (registered as ebwizardry:<name>).
package electroblob.wizardry.registry;

import electroblob.wizardry.util.MagicDamage;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.potion.Potion;

public final class WizardryPotions {
    private WizardryPotions() {}

    /** Slows movement by half per level. */
    public static final Potion frost = new Potion(true, 0x38ddec) {}.registerPotionAttributeModifier(SharedMonsterAttributes.field_111263_d, "35dded48-2f19-4541-8510-b29e2dc2cd51", -0.5, 2);
    /** Stops movement. */
    public static final Potion paralysis = new Potion(true, 0xe4e4e4) {}.registerPotionAttributeModifier(SharedMonsterAttributes.field_111263_d, "7a9ec4b3-bd0e-4ccc-9fde-0d0e5ba6e6e9", -1.0, 2);
    /** Marks a creature controlled by a caster (the controlling spells act on it). */
    public static final Potion mind_control = new Potion(false, 0x8d4e7d) {};
    /** Withers: 1 magic damage a second. */
    public static final Potion decay = new Potion(true, 0x3c2a1e) {
        @Override public boolean func_76397_a(int duration, int amplifier) { return duration % 20 == 0; }
        @Override public void func_76394_a(EntityLivingBase entity, int amplifier) { entity.func_70097_a(MagicDamage.causeDirectMagicDamage(null, MagicDamage.DamageType.WITHER), 1.0f + amplifier); }
    };

    static {
        frost.setRegistryName("ebwizardry", "frost").func_76390_b("potion.ebwizardry:frost");
        paralysis.setRegistryName("ebwizardry", "paralysis").func_76390_b("potion.ebwizardry:paralysis");
        mind_control.setRegistryName("ebwizardry", "mind_control").func_76390_b("potion.ebwizardry:mind_control");
        decay.setRegistryName("ebwizardry", "decay").func_76390_b("potion.ebwizardry:decay");
    }
}
