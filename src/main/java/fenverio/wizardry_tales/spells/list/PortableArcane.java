/*
 * Spell that opens a crafting grid with no block needed. When world.field_72995_K is false and the
 * caster is an EntityPlayerMP, it hands a PortableArcaneWorkbench to func_180468_a and plays a
 * sound. When the flag is true, it draws a ring of 30 sparkles and 15 dark-magic particles around
 * the caster. The nested interaction object gives "minecraft:crafting_table" as its GUI id and
 * builds a ContainerWorkbench whose func_75145_c always returns true, so the container stays
 * usable wherever the player stands.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public class PortableArcane extends Spell {

	public PortableArcane() {
		super("wizardry_tales", "portable_arcane", SpellActions.POINT, false);
	}

	@Override
	public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
		// Open the workbench GUI on the server side
		if (!world.field_72995_K && caster instanceof EntityPlayerMP) {
			EntityPlayerMP player = (EntityPlayerMP) caster;
			
			player.func_180468_a(new PortableArcaneWorkbench());
			
			// Play sound effect for successful activation
			world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, 
				SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 1.0F, 1.2F);
		}
		
		// Add client-side particle effects
		if (world.field_72995_K) {
			// Create magical circle of particles around the player
			for (int i = 0; i < 30; i++) {
				// Thirty evenly spaced angles; i = 15 gives π, the point opposite i = 0.
				double angle = 2 * Math.PI * i / 30;
				double radius = 1.5;
				double x = caster.field_70165_t + Math.cos(angle) * radius;
				double z = caster.field_70161_v + Math.sin(angle) * radius;
				// The height rises and falls by 0.5 around one block up, making four full waves
				// around the circle because the angle is multiplied by 4.
				double y = caster.field_70163_u + 1.0 + Math.sin(angle * 4) * 0.5;
				
				ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
					.pos(x, y, z)
					.vel(0, 0.05, 0)
					.clr(0.8f, 0.4f, 1.0f)
					.fade(0.2f, 0.1f, 0.8f)
					.time(40)
					.spawn(world);
			}
			
			// Add some magical effects around the player
			for (int i = 0; i < 15; i++) {
				// Random offsets of up to 1 block horizontally and 0.5 vertically, around the
				// point at field_70163_u plus func_70047_e.
				ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
					.pos(caster.field_70165_t + (world.field_73012_v.nextDouble() - 0.5) * 2,
						 caster.field_70163_u + caster.func_70047_e() + (world.field_73012_v.nextDouble() - 0.5) * 1,
						 caster.field_70161_v + (world.field_73012_v.nextDouble() - 0.5) * 2)
					.clr(0.9f, 0.5f, 1.0f)
					.spawn(world);
			}
		}
		
		// Returns true on both values of the flag, even when the caster is not an EntityPlayerMP
		// and nothing was opened.
		return true;
	}

	public boolean canBeCastByNPCs() {
		return false;
	}

	@Override
	public boolean applicableForItem(Item item) {
		return SpellItemCompatibility.isItemApplicable(item);
	}
	
	/**
	 * Custom crafting table workbench implementation for the spell
	 */
	private static class PortableArcaneWorkbench implements net.minecraft.world.IInteractionObject {
		
		@Override
		public String func_70005_c_() {
			return "Portable Arcane Workbench";
		}
		
		@Override
		public boolean func_145818_k_() {
			return true;
		}
		
		@Override
		public ITextComponent func_145748_c_() {
			return new TextComponentString(func_70005_c_());
		}
		
		@Override
		public net.minecraft.inventory.Container func_174876_a(net.minecraft.entity.player.InventoryPlayer playerInventory, net.minecraft.entity.player.EntityPlayer playerIn) {
			// ContainerWorkbench normally checks that a crafting table is at the given position.
			// The override below removes that check, since the position passed here is just where
			// the player stands.
			return new net.minecraft.inventory.ContainerWorkbench(playerInventory, playerIn.field_70170_p, playerIn.func_180425_c()) {
				@Override
				public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer playerIn) {
					return true; // Always allow interaction for portable workbench
				}
			};
		}
		
		@Override
		public String func_174875_k() {
			// This id is what the player's GUI-opening call uses to pick the crafting-table
			// screen.
			return "minecraft:crafting_table";
		}
	}
}
