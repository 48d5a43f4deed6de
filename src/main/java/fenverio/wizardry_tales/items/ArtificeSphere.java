/*
 * Item that reveals the glyph name of its one bound spell instead of casting it. A right-click
 * with a spell selected, enough mana and no active cooldown makes the server send the holder that
 * name in italics, charge mana scaled by the spell's tier and start a 40-tick cooldown. The normal
 * cast path always refuses and the spell HUD is hidden, so the single slot only picks which spell
 * to look up.
 */
package fenverio.wizardry_tales.items;

import fenverio.wizardry_tales.registry.TalesTabs;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;
import electroblob.wizardry.data.SpellGlyphData;
import electroblob.wizardry.registry.Spells;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.SpellModifiers;
import electroblob.wizardry.util.WandHelper;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ArtificeSphere extends SimpleCastingDevice {
	public ArtificeSphere() {
		super(Tier.ADVANCED, Element.MAGIC, "artifice_sphere");
		this.func_77655_b("wizardry_tales:artifice_sphere");
		this.func_77637_a(TalesTabs.Chants);
		this.func_77625_d(1);
		this.func_77656_e(100);
	}

	@Nonnull
	public ActionResult<ItemStack> func_77659_a(@Nonnull World world, EntityPlayer player, @Nonnull EnumHand hand) {

		ItemStack stack = player.func_184586_b(hand);
		Spell spell = WandHelper.getCurrentSpell(stack);

		// Cost rises by 10 per tier step: tier ordinal 0 costs 10 and ordinal 2 costs 30. With no
		// spell the cost is 0, but that case is rejected below anyway.
		int manaCost = spell == Spells.none ? 0 : 10 * (1 + spell.getTier().ordinal());

		// These checks run on both sides, so the client also returns SUCCESS, but only the server
		// sends the name, spends mana and sets the cooldown.
		if (spell != Spells.none && this.getMana(stack) >= manaCost && !player.func_184811_cZ().func_185141_a(this)) {
			if (!world.field_72995_K) {
				player.func_145747_a(new TextComponentString(TextFormatting.ITALIC + SpellGlyphData.getGlyphName(spell, world)));

				this.consumeMana(stack, manaCost, player);

				player.func_184811_cZ().func_185145_a(this, 40);
			}

			return new ActionResult(EnumActionResult.SUCCESS, stack);
		}
		return new ActionResult(EnumActionResult.FAIL, stack);
	}
	@Override
	public int getSpellSlotCount(ItemStack stack) {
		return 1;
	}

	@Override
	public boolean showSpellHUD(EntityPlayer player, ItemStack stack) {
		return false;
	}

	/**
	 * Both cast hooks return false, so the device never casts through the shared casting logic.
	 */
	@Override
	public boolean canCast(ItemStack stack, Spell spell, EntityPlayer caster, EnumHand hand, int castingTick,
						   SpellModifiers modifiers) {
		return false;
	}

	@Override
	public boolean cast(ItemStack stack, Spell spell, EntityPlayer caster, EnumHand hand, int castingTick,
						SpellModifiers modifiers) {
		return false;
	}
}
