/*
 * Decides whether a player or entity gets the gold Konras look, and holds the client-side data for
 * that choice. isKonras and isClientKonras first read a per-UUID cache filled by
 * rememberClientIdentity and otherwise compare names with THEMED_PLAYER. rememberClientEntityTheme
 * stores a per-entity-id flag that hasKonrasEntityTheme reads, dropping it once its dimension no
 * longer matches or its expiry is reached. Both maps are static, so every caller shares them.
 */
package fenverio.wizardry_tales.chanting;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public final class ChantTheme {
    public static final int GOLD = 0xF1A400;
    /**
     * Colour channels ChantPowerVisuals.spawn passes for its gold spell particle.
     */
    public static final float GOLD_RED = 0.94509804F;
    public static final float GOLD_GREEN = 0.6431373F;
    public static final float GOLD_BLUE = 0.000000F;

    private static final String THEMED_PLAYER = "Starweaver";
    /**
     * Keyed by player UUID; any entry, true or false, overrides the name checks when read.
     */
    private static final Map<UUID, Boolean> CLIENT_IDENTITIES = new ConcurrentHashMap<UUID, Boolean>();
    /**
     * Keyed by entity id; an entry is removed only when hasKonrasEntityTheme reads it after it has
     * lapsed.
     */
    private static final Map<Integer, EntityTheme> CLIENT_ENTITY_THEMES =
            new HashMap<Integer, EntityTheme>();

    private ChantTheme() {}

    public static boolean isKonras(Entity entity) {
        if (!(entity instanceof EntityPlayer)) return false;
        EntityPlayer player = (EntityPlayer) entity;
        // Clients rely on identities synced from the server when available
        if (player.field_70170_p != null && player.field_70170_p.field_72995_K) {
            // A cached value wins; without one the code falls through to the same checks the
            // server uses.
            Boolean cached = CLIENT_IDENTITIES.get(player.func_110124_au());
            if (cached != null) return cached;
        }
        // True if DisguiseManager reports THEMED_PLAYER as the original username, or if the
        // current func_70005_c_ name matches it ignoring case.
        return DisguiseManager.hasOriginalUsername(player, THEMED_PLAYER)
                || THEMED_PLAYER.equalsIgnoreCase(player.func_70005_c_());
    }

    /**
     * Unlike isKonras, this reads the cache whatever the world is and never asks DisguiseManager.
     */
    public static boolean isClientKonras(EntityPlayer player) {
        if (player == null) return false;
        Boolean cached = CLIENT_IDENTITIES.get(player.func_110124_au());
        return cached != null ? cached : THEMED_PLAYER.equalsIgnoreCase(player.func_70005_c_());
    }

    public static void rememberClientIdentity(UUID uuid, boolean konras) {
        if (uuid != null) CLIENT_IDENTITIES.put(uuid, konras);
    }

    /**
     * A later call for the same entity id replaces the earlier entry, whatever its dimension.
     */
    public static void rememberClientEntityTheme(int entityId, int dimensionId, long expiry, boolean konras) {
        CLIENT_ENTITY_THEMES.put(entityId, new EntityTheme(dimensionId, expiry, konras));
    }

    public static boolean hasKonrasEntityTheme(Entity entity) {
        // Only answers on a world whose field_72995_K flag is set; anywhere else it returns false.
        if (entity == null || entity.field_70170_p == null || !entity.field_70170_p.field_72995_K) return false;
        EntityTheme theme = CLIENT_ENTITY_THEMES.get(entity.func_145782_y());
        if (theme == null) return false;
        // Drop entries from another dimension or past their expiry time
        if (theme.dimension != entity.field_70170_p.field_73011_w.getDimension()
                || theme.expiresAt <= entity.field_70170_p.func_82737_E()) {
            CLIENT_ENTITY_THEMES.remove(entity.func_145782_y());
            return false;
        }
        return theme.konrasTheme;
    }

    private static final class EntityTheme {
        private final int dimension;
        private final long expiresAt;
        private final boolean konrasTheme;

        private EntityTheme(int dimension, long expiresAt, boolean konrasTheme) {
            this.dimension = dimension;
            this.expiresAt = expiresAt;
            this.konrasTheme = konrasTheme;
        }
    }
}
