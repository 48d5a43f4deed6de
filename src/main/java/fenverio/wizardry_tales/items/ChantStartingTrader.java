/*
 * Single-stack item that starts a trader ritual. Using it hands straight off to the static
 * activate method. That method refuses while the cooldown runs or while the player is airborne.
 * Otherwise it draws a beam on the client and spawns the ritual entity at the player's position on
 * the server. The item always renders with the enchantment glint and adds one translated tooltip
 * line.
 */
package fenverio.wizardry_tales.items;

import fenverio.wizardry_tales.api.Aterna;
import fenverio.wizardry_tales.api.Tenebria;
import fenverio.wizardry_tales.entity.construct.rituals.EntityRitualWizardTrader;
import fenverio.wizardry_tales.registry.TalesItems;
import fenverio.wizardry_tales.registry.TalesTabs;

import electroblob.wizardry.util.ParticleBuilder;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ChantStartingTrader extends Item {

	public ChantStartingTrader() {
		setRegistryName("wizardry_tales", "chant_starting_trader");
		func_77655_b("wizardry_tales:chant_starting_trader");
		func_77637_a(TalesTabs.Chants);
		func_77625_d(1);
	}

	@Nonnull
	@Override
	public ActionResult<ItemStack> func_77659_a(@Nonnull World world, EntityPlayer player, @Nonnull EnumHand hand) {

		ItemStack stack = player.func_184586_b(hand);

		return new ActionResult(activate(world, player), stack);
	}

	/**
	 * Static, and the cooldown is read and set on the registered item rather than on an instance,
	 * so any caller shares the same 600-tick cooldown. It returns FAIL while that cooldown runs.
	 */
	@SuppressWarnings("deprecation")
	public static EnumActionResult activate(World world, EntityPlayer player) {
		Item chant = TalesItems.chant_starting_trader;
		if (!player.func_184811_cZ().func_185141_a(chant)) {
			// Airborne players get FAIL on both sides, but only the server sends the warning text.
			if (!player.field_70122_E) {
				if (!world.field_72995_K)
					Aterna.messageBar(player, "Stand on the ground to begin the ritual.");
				return EnumActionResult.FAIL;
			} else {
				// Both sides return SUCCESS here. The client draws a 20-tick beam from the world's
				// top height down to the player. The server places the ritual with the player as
				// caster, passes it to Tenebria.create and starts the cooldown.
				if (world.field_72995_K)
					ParticleBuilder.create(ParticleBuilder.Type.BEAM).pos(player.field_70165_t, world.func_72940_L(), player.field_70161_v).target(player.field_70165_t, player.field_70163_u, player.field_70161_v).scale(5).time(20).spawn(world);
				else {
					EntityRitualWizardTrader ritual = new EntityRitualWizardTrader(world);
					ritual.setCaster(player);
					ritual.func_70107_b(player.field_70165_t, player.field_70163_u, player.field_70161_v);
					Tenebria.create(world, ritual);
					player.func_184811_cZ().func_185145_a(chant, 600);
				}
				return EnumActionResult.SUCCESS;
			}
		} else return EnumActionResult.FAIL;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void func_77624_a(@Nonnull ItemStack stack, @Nullable World world, @Nonnull List<String> tooltip, @Nonnull ITooltipFlag flag) {
		tooltip.add(I18n.func_135052_a("item.wizardry_tales:chant_starting_trader.desc"));
	}

	@Override
	public boolean func_77636_d(@Nonnull ItemStack stack) {
		return true;
	}
}
