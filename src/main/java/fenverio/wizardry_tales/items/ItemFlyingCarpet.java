package fenverio.wizardry_tales.items;

import fenverio.wizardry_tales.entity.mount.EntityFlyingCarpet;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * Single-use item: a successful spawn and mount takes one from the stack unless field_75098_d is
 * set.
 */
public class ItemFlyingCarpet extends Item {


		public ItemFlyingCarpet()
		{
			super();

			this.func_77625_d(1);
			this.func_77637_a(CreativeTabs.field_78029_e);
			this.func_77655_b("wizardry_tales:flying_carpet");
			this.setRegistryName("wizardry_tales", "flying_carpet");
		}

		public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn)
		{
			ItemStack itemstack = playerIn.func_184586_b(handIn);

			// Check to make sure the player isn't already riding something
			if (playerIn.func_184218_aH())
			{
				return new ActionResult(EnumActionResult.PASS, itemstack);
			}

			// Server-side only: spawn the carpet entity
			if (!worldIn.field_72995_K)
			{
				EntityFlyingCarpet carpet = new EntityFlyingCarpet(worldIn);

				// Position it at the player's location
				carpet.func_70107_b(playerIn.field_70165_t, playerIn.field_70163_u - 0.15, playerIn.field_70161_v);

				// Set its rotation to match the player's facing direction
				carpet.field_70177_z = playerIn.field_70177_z;

				// Try to spawn the entity and make the player ride it
				if (worldIn.func_72838_d(carpet) && playerIn.func_184205_a(carpet, true))
				{
					// Consume the item unless in creative mode
					if (!playerIn.field_71075_bZ.field_75098_d)
					{
						itemstack.func_190918_g(1);
					}
				}
			}

			// Returned whether or not the spawn worked.
			return new ActionResult(EnumActionResult.SUCCESS, itemstack);
	}
}
