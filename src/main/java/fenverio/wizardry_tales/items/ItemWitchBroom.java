/*
 * Broom item for one broom tier. Used while not riding, it spawns a broom entity of that tier just
 * below the player and turned their way. It mounts the player on it and consumes the item outside
 * creative mode only if both the spawn and the mount succeed. Only the diamond tier tracks wear.
 * Its stack keys BroomDurability and BroomMaxDurability are copied onto the spawned broom and also
 * drive the tooltip line, the damage value and the durability bar, so all of them read the same
 * pair. Other tiers report zero damage and no bar.
 */
package fenverio.wizardry_tales.items;

import fenverio.wizardry_tales.entity.mount.EntityWitchBroom;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemWitchBroom extends Item {

	/**
	 * Fixed per instance. It selects the spawned entity's tier, the tooltip text and whether any
	 * durability logic applies.
	 */
	private final EntityWitchBroom.BroomTier tier;

	public ItemWitchBroom(String name, EntityWitchBroom.BroomTier tier) {
		this.tier = tier;

		setRegistryName("wizardry_tales", name);
		func_77655_b("wizardry_tales:" + name);
		func_77637_a(CreativeTabs.field_78029_e);
		field_77777_bU = 1;

		// Only diamond brooms get a max damage of 1500. The shown damage still comes from the NBT
		// pair through getDamage, not from stored item damage.
		if (tier == EntityWitchBroom.BroomTier.DIAMOND) func_77656_e(1500);
	}

	@Override
	public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
		ItemStack itemstack = playerIn.func_184586_b(handIn);

		// Already riding: PASS returns the stack untouched and nothing spawns.
		if (playerIn.func_184218_aH()) return new ActionResult<>(EnumActionResult.PASS, itemstack);

		if (!worldIn.field_72995_K) {
			EntityWitchBroom broom = new EntityWitchBroom(worldIn, playerIn.field_70165_t, playerIn.field_70163_u - 0.15, playerIn.field_70161_v, tier);
			broom.field_70177_z = playerIn.field_70177_z;

			// Restores wear saved on the stack. A stack without BroomDurability spawns a broom
			// with the entity's own starting durability.
			if (tier == EntityWitchBroom.BroomTier.DIAMOND && itemstack.func_77942_o()) {
				NBTTagCompound nbt = itemstack.func_77978_p();
				if (nbt.func_74764_b("BroomDurability")) {
					broom.setDurability(nbt.func_74762_e("BroomDurability"), nbt.func_74762_e("BroomMaxDurability"));
				}
			}

			// The item is consumed only when both spawning and mounting succeed. The method still
			// returns SUCCESS when they fail, and also on the client.
			if (worldIn.func_72838_d(broom) && playerIn.func_184205_a(broom, true)) {
				if (!playerIn.field_71075_bZ.field_75098_d) {
					itemstack.func_190918_g(1);
				}
			}
		}

		return new ActionResult<>(EnumActionResult.SUCCESS, itemstack);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		super.func_77624_a(stack, worldIn, tooltip, flagIn);

		switch (tier) {
			case WOODEN:
				tooltip.add(TextFormatting.GRAY + "A basic witch's broom");
				tooltip.add(TextFormatting.GRAY + "Speed: " + TextFormatting.WHITE + "Slow");
				break;
			case IRON:
				tooltip.add(TextFormatting.DARK_GRAY + "A sturdy iron broom");
				tooltip.add(TextFormatting.GRAY + "Speed: " + TextFormatting.WHITE + "Fast");
				tooltip.add(TextFormatting.GRAY + "Special: " + TextFormatting.RED + "Redstone particles");
				break;
			case GOLDEN:
				tooltip.add(TextFormatting.GOLD + "An enchanted golden broom");
				tooltip.add(TextFormatting.GRAY + "Speed: " + TextFormatting.YELLOW + "Moderate");
				tooltip.add(TextFormatting.GRAY + "Special: " + TextFormatting.YELLOW + "Lucky particles");
				break;
			case DIAMOND:
				tooltip.add(TextFormatting.AQUA + "A powerful diamond broom");
				tooltip.add(TextFormatting.GRAY + "Speed: " + TextFormatting.AQUA + "Very Fast");
				tooltip.add(TextFormatting.GRAY + "Special: " + TextFormatting.AQUA + "Instant particles");

				// Without saved wear, current and max values are unknown, so only a warning line
				// is shown.
				if (stack.func_77942_o() && stack.func_77978_p().func_74764_b("BroomDurability")) {
					int durability = stack.func_77978_p().func_74762_e("BroomDurability");
					int maxDurability = stack.func_77978_p().func_74762_e("BroomMaxDurability");
					tooltip.add(TextFormatting.GRAY + "Durability: " + TextFormatting.WHITE + durability + "/" + maxDurability);
				} else {
					tooltip.add(TextFormatting.RED + "Has limited durability!");
				}
				break;
		}
	}

	@Override
	public boolean func_77645_m() {
		// Non-diamond tiers are not damageable, which matches their max damage never being set.
		return tier == EntityWitchBroom.BroomTier.DIAMOND;
	}

	@Override
	public int getDamage(ItemStack stack) {
		if (tier == EntityWitchBroom.BroomTier.DIAMOND && stack.func_77942_o()) {
			NBTTagCompound nbt = stack.func_77978_p();
			if (nbt.func_74764_b("BroomDurability")) {
				int durability = nbt.func_74762_e("BroomDurability");
				int maxDurability = nbt.func_74762_e("BroomMaxDurability");
				// Damage is the amount worn: 1200 left of 1500 gives 300.
				return maxDurability - durability;
			}
		}
		return 0;
	}

	@Override
	public boolean showDurabilityBar(ItemStack stack) {
		// The bar appears only on a diamond stack with saved wear, the same condition the damage
		// and fraction readers use.
		return(tier == EntityWitchBroom.BroomTier.DIAMOND &&
				stack.func_77942_o() &&
				stack.func_77978_p().func_74764_b("BroomDurability"));
	}

	@Override
	public double getDurabilityForDisplay(ItemStack stack) {
		if (tier == EntityWitchBroom.BroomTier.DIAMOND && stack.func_77942_o()) {
			NBTTagCompound nbt = stack.func_77978_p();
			if (nbt.func_74764_b("BroomDurability")) {
				int durability = nbt.func_74762_e("BroomDurability");
				int maxDurability = nbt.func_74762_e("BroomMaxDurability");
				// Share used up, not share left: 1200 of 1500 gives 1 - 0.8 = 0.2.
				return 1.0 - (double)durability / maxDurability;
			}
		}
		return 0;
	}
}
