package fenverio.wizardry_tales.api;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextComponentString;

public class Aterna {
    /** Shows the text on the player's action bar. */
    public static void messageBar(EntityPlayer player, String text) {
        player.func_146105_b(new TextComponentString(text), true);
    }
}
