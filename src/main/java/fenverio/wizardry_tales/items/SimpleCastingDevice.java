/*
 * Casting item that holds one spell and treats remaining durability as mana. canCast and cast
 * check and spend the spell's cost against it. At the workbench the apply button can rebind the
 * spell from a book of allowed tier, and spends crystals to repair damage.
 */
package fenverio.wizardry_tales.items;

import electroblob.wizardry.constants.Constants;
import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;
import electroblob.wizardry.item.ISpellCastingItem;
import electroblob.wizardry.item.IWorkbenchItem;
import electroblob.wizardry.registry.Spells;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.SpellModifiers;
import electroblob.wizardry.util.WandHelper;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;

/**
 * A casting item whose mana is the stack's remaining durability, bound and recharged at the arcane
 * workbench as a wand is.
 */
public class SimpleCastingDevice extends Item implements ISpellCastingItem, IWorkbenchItem {
    public final Tier tier;
    public final Element element;

    public SimpleCastingDevice(Tier tier, Element element, String name) {
        this.tier = tier;
        this.element = element;
        setRegistryName("wizardry_tales", name);
        func_77625_d(1);
    }

    public int getMana(ItemStack stack) {
        // Maximum damage minus current damage: with a maximum of 100 and 30 damage, 70 mana
        // remains.
        return getMaxDamage(stack) - getDamage(stack);
    }

    public void consumeMana(ItemStack stack, int amount, EntityLivingBase wielder) {
        // Players whose capability flag field_75098_d is set spend nothing. Every other wielder
        // pays, including a null one.
        if (wielder instanceof EntityPlayer && ((EntityPlayer) wielder).field_71075_bZ.field_75098_d) return;
        // Damage is capped at the maximum so mana never falls below zero.
        setDamage(stack, Math.min(getMaxDamage(stack), getDamage(stack) + amount));
    }

    public Spell getCurrentSpell(ItemStack stack) {
        return WandHelper.getCurrentSpell(stack);
    }

    public int getSpellSlotCount(ItemStack stack) {
        return 1;
    }

    public boolean onApplyButtonPressed(EntityPlayer player, Slot centre, Slot crystals, Slot upgrade, Slot[] spellBooks) {
        ItemStack stack = centre.func_75211_c();
        boolean changed = false;
        // The book in the spell-book slot binds its spell, if the device's tier allows it.
        if (spellBooks.length > 0 && spellBooks[0].func_75216_d()) {
            Spell spell = Spell.byMetadata(spellBooks[0].func_75211_c().func_77960_j());
            // The book's tier must not exceed the device's and the spell must be enabled. Binding
            // the spell already held is not counted as a change.
            if (spell.getTier().ordinal() <= tier.ordinal() && spell.isEnabled() && spell != getCurrentSpell(stack)) {
                WandHelper.setSpells(stack, spell);
                changed = true;
            }
        }
        // Crystals refill the spent mana, using no more crystals than it takes.
        if (crystals.func_75216_d() && getDamage(stack) > 0) {
            // Crystals needed are damage divided by MANA_PER_CRYSTAL, rounded up, and limited by
            // the stack. If a crystal gave 10 mana, 25 damage would take 3 crystals, or all of a
            // smaller stack.
            int used = Math.min(crystals.func_75211_c().getCount(), (getDamage(stack) + Constants.MANA_PER_CRYSTAL - 1) / Constants.MANA_PER_CRYSTAL);
            // The last crystal may overshoot, so damage is floored at 0: with 10 per crystal, 25 -
            // 30 gives 0.
            setDamage(stack, Math.max(0, getDamage(stack) - used * Constants.MANA_PER_CRYSTAL));
            crystals.decrStackSize(used);
            changed = true;
        }
        return changed;
    }

    public boolean showSpellHUD(EntityPlayer player, ItemStack stack) {
        return true;
    }

    public boolean canCast(ItemStack stack, Spell spell, EntityPlayer caster, EnumHand hand, int castingTick, SpellModifiers modifiers) {
        // Spells.none can never be cast, and a spell costing more than the remaining mana is
        // refused.
        return spell != Spells.none && getMana(stack) >= spell.getCost();
    }

    public boolean cast(ItemStack stack, Spell spell, EntityPlayer caster, EnumHand hand, int castingTick, SpellModifiers modifiers) {
        // Mana is spent only when the spell reports a successful cast.
        if (!spell.cast(caster.field_70170_p, caster, hand, castingTick, modifiers)) return false;
        consumeMana(stack, spell.getCost(), caster);
        return true;
    }
}
