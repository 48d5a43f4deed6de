/*
 * After each player tick, applies movement traits chosen by the race string on the player's soul:
 * slime cancels fall damage and bounces on landing, angel flies toward the look direction while
 * its mode is nonzero. There is no side check, so it runs wherever the tick event fires.
 */
package fenverio.wizardry_tales.events;

import fenverio.wizardry_tales.data.cap.ISoul;
import fenverio.wizardry_tales.data.cap.Mana;

import electroblob.wizardry.Wizardry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class RacesEvents {
	@SubscribeEvent
	public static void onRaceTick(TickEvent.PlayerTickEvent event) {
		// END means these changes follow the player's own movement update for the tick.
		if (event.phase != TickEvent.Phase.END) return;
		EntityPlayer player = event.player;
		ISoul soul = Mana.getSoul(player);
		if (soul == null) {
			return;
		}

		String race = soul.getRace();
		switch(race) {
			case "slime":
				// Zeroed every tick, so a fall never builds up damage.
				player.field_70143_R = 0;
				// The airborne branch overwrites this, so it only matters on the landing tick,
				// where it stops the bounce.
				if (player.func_70093_af()) {
					player.getEntityData().func_74780_a("raceFall", 0 );
				}
				// Remember falling speed while airborne, bounce back on landing
				if (!player.field_70122_E){
					// Stored negated, so downward speed is positive and rising gives a negative
					// value.
					player.getEntityData().func_74780_a("raceFall", player.field_70181_x * -1 );
				}
				else {

					// Landing at 0.8 gives an upward 0.6; stored speeds of 0.25 or less give no
					// bounce, and velocityChanged marks the new motion as changed.
					if (player.getEntityData().func_74764_b("raceFall") && player.getEntityData().func_74769_h("raceFall") > 0.25) {
						player.field_70181_x = player.getEntityData().func_74769_h("raceFall") *0.75;
						player.field_70133_I = true;
					}
				}
				break;
			case "angel":
				// Flight towards the look direction while the mode is active
				if (soul.getMode() != 0 && !player.func_70090_H() && !player.func_180799_ab() && !player.func_184613_cA()) {
					float flyspeed = 0.5f;
					float flyaccel = 0.05f;
					// Pushes 0.05 times the horizontal look only when both axes are under 0.5 or
					// moving against the look on that axis.
					if ((Math.abs(player.field_70159_w) < flyspeed || player.field_70159_w  / player.func_70040_Z().field_72450_a < 0.0D) && (Math.abs(player.field_70179_y) < flyspeed || player.field_70179_y  / player.func_70040_Z().field_72449_c < 0.0D)) {
						player.func_70024_g(player.func_70040_Z().field_72450_a * flyaccel, 0, player.func_70040_Z().field_72449_c * flyaccel);
					}
					// Adds a fixed 0.075 lift plus 0.05 times look y: looking level gives 0.075
					// per tick, straight up 0.125, straight down -0.025.
					if (Math.abs(player.field_70181_x) < flyspeed || player.field_70181_x / player.func_70040_Z().field_72448_b < 0.0D) {
						player.field_70181_x += (player.func_70040_Z().field_72448_b * flyaccel + 0.075D);
					}

					// Fall distance is cleared here only when Wizardry's fall damage replacement
					// setting is off.
					if (!Wizardry.settings.replaceVanillaFallDamage){
						player.field_70143_R = 0;

					}
				}
				break;
		}

	}
}
