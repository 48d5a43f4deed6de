/*
 * Keeps one chant keyword per player. The server stores it in the player's persisted entity data,
 * while the client holds a single cached copy. Every stored keyword first passes through
 * normalize, and a missing or invalid one falls back to the configured default or "mana".
 */
package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.data.packets.PacketSyncChantKeyword;

import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.Constants;

public final class ChantKeyword {
    private static final String DATA_KEY = "wizardry_tales_chant_keyword";
    private static String clientKeyword;

    private ChantKeyword() {
    }

    /**
     * Trims and lowercases with the root locale, then accepts 1 to 32 letters, digits or
     * underscores: " Fire_Ball " becomes "fire_ball", while "fire ball" yields null.
     */
    public static String normalize(String keyword) {
        if(keyword == null) {
            return null;
        }

        String normalized = keyword.trim().toLowerCase(Locale.ROOT);
        return normalized.matches("[a-z0-9_]{1,32}") ? normalized : null;
    }

    public static String get(EntityPlayer player) {
        if(player == null) {
            return defaultKeyword();
        }
        // A client-side player gets the shared client copy, not their own entity data.
        if(player.field_70170_p.field_72995_K) {
            return getClient();
        }

        NBTTagCompound data = getData(player, false);
        // A stored value is returned as is, without normalizing again.
        return data.func_150297_b(DATA_KEY, Constants.NBT.TAG_STRING) ? data.func_74779_i(DATA_KEY) : defaultKeyword();
    }

    public static String getClient() {
        // The default is cached on first read, so a later config change is not seen here until
        // setClient supplies a value.
        if(clientKeyword == null) {
            clientKeyword = defaultKeyword();
        }
        return clientKeyword;
    }

    public static String defaultKeyword() {
        String configured = normalize(Tales.chanting.keyword);
        return configured == null ? "mana" : configured;
    }

    public static void setClient(String keyword) {
        String normalized = normalize(keyword);
        // Invalid input is ignored and the previous keyword stays.
        if(normalized != null) {
            clientKeyword = normalized;
        }
    }

    public static void set(EntityPlayerMP player, String keyword) {
        String normalized = normalize(keyword);
        if(normalized != null) {
            getData(player, true).func_74778_a(DATA_KEY, normalized);
        }
    }

    public static void sync(EntityPlayerMP player) {
        PacketMagic.network.sendTo(new PacketSyncChantKeyword(get(player)), player);
    }

    public static void copyOnDeath(EntityPlayer original, EntityPlayer replacement) {
        NBTTagCompound oldData = getData(original, false);
        // Copies only when the old player had a stored keyword; otherwise the replacement keeps
        // its own data.
        if(oldData.func_150297_b(DATA_KEY, Constants.NBT.TAG_STRING)) {
            getData(replacement, true).func_74778_a(DATA_KEY, oldData.func_74779_i(DATA_KEY));
        }
    }

    private static NBTTagCompound getData(EntityPlayer player, boolean create) {
        NBTTagCompound root = player.getEntityData();
        if(!root.func_150297_b(EntityPlayer.PERSISTED_NBT_TAG, Constants.NBT.TAG_COMPOUND)) {
            // Without create, a missing persisted compound yields a detached empty one, so reads
            // never add the tag and anything written to it is lost; both setters pass true.
            if(!create) {
                return new NBTTagCompound();
            }
            root.func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, new NBTTagCompound());
        }
        return root.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
    }
}
