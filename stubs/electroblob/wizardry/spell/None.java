// Stand-in for Electroblob's Wizardry None: the empty spell (Spells.none), which casts nothing.
package electroblob.wizardry.spell;

import electroblob.wizardry.util.SpellModifiers;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class None extends Spell {
    public None() { super("ebwizardry", "none", EnumAction.NONE, false); }

    @Override public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) { return false; }
}
