// Stand-in for Electroblob's Wizardry WandHelper: the spells a casting item holds (stack NBT), and casting as a wand does.
package electroblob.wizardry.util;

import electroblob.wizardry.data.WizardData;
import electroblob.wizardry.event.DiscoverSpellEvent;
import electroblob.wizardry.event.SpellCastEvent;
import electroblob.wizardry.registry.Spells;
import electroblob.wizardry.spell.None;
import electroblob.wizardry.spell.Spell;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraftforge.common.MinecraftForge;

public final class WandHelper {
    private static final String SPELLS = "spells", SELECTED = "selectedSpell";

    private WandHelper() {}

    public static Spell getCurrentSpell(ItemStack stack) {
        if (stack == null || !stack.func_77942_o()) return Spells.none;
        int[] ids = stack.func_77978_p().getIntArray(SPELLS);
        int i = stack.func_77978_p().func_74762_e(SELECTED);
        return i >= 0 && i < ids.length ? Spell.byMetadata(ids[i]) : Spells.none;
    }

    public static void setSpells(ItemStack stack, Spell... spells) {
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        int[] ids = new int[spells.length];
        for (int i = 0; i < spells.length; i++) ids[i] = spells[i].metadata();
        stack.func_77978_p().setIntArray(SPELLS, ids);
        stack.func_77978_p().func_74768_a(SELECTED, 0);
    }

    /**
     * Casts as a wand does: SpellCastEvent.Pre (cancellable), spell.cast, SpellCastEvent.Post (the events at the
     * first tick only, ticksInUse 0), then on the server the first cast of a spell discovers it (DiscoverSpellEvent).
     */
    public static boolean castSpell(EntityPlayer caster, Spell spell, int ticksInUse, SpellModifiers modifiers) {
        if (caster == null || spell == null || spell instanceof None || !spell.isEnabled()) return false;
        if (modifiers == null) modifiers = new SpellModifiers();
        if (ticksInUse == 0 && MinecraftForge.EVENT_BUS.post(new SpellCastEvent.Pre(SpellCastEvent.Source.WAND, spell, caster, modifiers))) return false;
        if (!spell.cast(caster.field_70170_p, caster, EnumHand.MAIN_HAND, ticksInUse, modifiers)) return false;
        if (ticksInUse == 0) MinecraftForge.EVENT_BUS.post(new SpellCastEvent.Post(SpellCastEvent.Source.WAND, spell, caster, modifiers));
        WizardData data = caster.field_70170_p.field_72995_K ? null : WizardData.get(caster);
        if (data != null) data.discoverSpell(spell, DiscoverSpellEvent.Source.CASTING);
        return true;
    }
}
