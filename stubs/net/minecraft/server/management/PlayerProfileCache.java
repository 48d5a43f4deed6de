// Stand-in for Minecraft 1.12.2's PlayerProfileCache: profiles of players seen on this server (no network lookups).
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;

public class PlayerProfileCache {
    private final Map<String, GameProfile> byName = new ConcurrentHashMap<>();

    public void addEntry(GameProfile profile) { byName.put(profile.getName().toLowerCase(java.util.Locale.ROOT), profile); }
    @Nullable public GameProfile func_152655_a(String username) { return byName.get(username.toLowerCase(java.util.Locale.ROOT)); }
}
