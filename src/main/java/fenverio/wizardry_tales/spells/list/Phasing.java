/*
 * Buff spell that gives SpellBuff a supplier of TalesEffects.phasing with three float arguments,
 * usable only from the tales book or scroll.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.registry.TalesEffects;
import fenverio.wizardry_tales.registry.TalesItems;

import electroblob.wizardry.spell.SpellBuff;

import java.util.function.Supplier;

import net.minecraft.item.Item;

public class Phasing extends SpellBuff {

	public Phasing() {
		// The lambda reads TalesEffects.phasing when it is called, not when this constructor runs.
		super("wizardry_tales","phasing",0f,1f,40f/255f, new Supplier[]{() -> TalesEffects.phasing});
	}

	@Override
	public boolean applicableForItem(Item item) {
		return item == TalesItems.tales_book || item == TalesItems.tales_scroll;
	}
}
