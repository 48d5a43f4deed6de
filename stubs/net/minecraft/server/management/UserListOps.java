// Stand-in for Minecraft 1.12.2's UserListOps: the operators and their permission levels.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserListOps {
    private final Map<UUID, Integer> levels = new ConcurrentHashMap<>();
    private final Map<UUID, String> names = new ConcurrentHashMap<>();

    /**
     * Entries live only in memory here, while Minecraft's list also writes its ops file on each
     * add and remove.
     */
    public void addEntry(GameProfile profile, int level) { levels.put(profile.getId(), level); names.put(profile.getId(), profile.getName()); }
    public void removeEntry(GameProfile profile) { levels.remove(profile.getId()); names.remove(profile.getId()); }
    public boolean hasEntry(GameProfile profile) { return levels.containsKey(profile.getId()); }
    public int getPermissionLevel(GameProfile profile) { Integer l = levels.get(profile.getId()); return l == null ? 0 : l; }
    public String[] getKeys() { return names.values().toArray(new String[0]); }
}
