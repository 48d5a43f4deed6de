// Stand-in for Electroblob's Wizardry ISpellCastingItem: an item that holds and casts spells.
package electroblob.wizardry.item;

import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.SpellModifiers;
import electroblob.wizardry.util.WandHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;

public interface ISpellCastingItem {
    default Spell getCurrentSpell(ItemStack stack) { return WandHelper.getCurrentSpell(stack); }
    boolean showSpellHUD(EntityPlayer player, ItemStack stack);
    boolean canCast(ItemStack stack, Spell spell, EntityPlayer caster, EnumHand hand, int castingTick, SpellModifiers modifiers);
    boolean cast(ItemStack stack, Spell spell, EntityPlayer caster, EnumHand hand, int castingTick, SpellModifiers modifiers);
}
