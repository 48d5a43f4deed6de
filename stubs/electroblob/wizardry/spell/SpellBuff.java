// Stand-in for Electroblob's Wizardry SpellBuff: gives the caster its potion(s); per potion the data file holds <path>_duration and <path>_strength.
package electroblob.wizardry.spell;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.util.SpellModifiers;
import java.util.function.Supplier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class SpellBuff extends Spell {
    private final Supplier<Potion>[] effects;

    @SafeVarargs
    public SpellBuff(String modID, String name, float r, float g, float b, Supplier<Potion>... effects) {
        // The r, g and b arguments are ignored in this stub, unlike Wizardry's SpellBuff, which
        // uses them as the colour of its casting particles.
        super(modID, name, SpellActions.IMBUE, false);
        this.effects = effects;
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        for (Supplier<Potion> s : effects) {
            Potion potion = s.get();
            if (potion == null || potion.getRegistryName() == null) return false;
            String path = potion.getRegistryName().func_110623_a();
            addProperties(path + "_duration", path + "_strength");
            if (world.field_72995_K) continue;
            int duration = (int) (getProperty(path + "_duration").floatValue() * modifiers.get("duration"));
            int amplifier = (int) (getProperty(path + "_strength").floatValue() + (modifiers.get(SpellModifiers.POTENCY) - 1) * 2.5f);
            caster.func_70690_d(new PotionEffect(potion, potion.func_76403_b() ? 1 : duration, amplifier, false, true));
        }
        playSound(world, caster, ticksInUse, -1, modifiers);
        return true;
    }
}
