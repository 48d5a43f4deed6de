// Stand-in for Mojang authlib's YggdrasilAuthenticationService: no network; profiles come from the running server's players and profile cache.
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import java.net.Proxy;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class YggdrasilAuthenticationService {
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    public YggdrasilAuthenticationService(Proxy proxy, String clientToken) {
    }

    public MinecraftSessionService createMinecraftSessionService() {
        // Returns the profile unchanged, where authlib fetches the profile's properties from the
        // session server.
        return (profile, requireSecure) -> profile;
    }

    public GameProfileRepository createProfileRepository() {
        // Asks no web service, unlike authlib: names resolve only from the running server's online
        // players and its profile cache.
        return (names, agent, callback) -> {
            for (String name : names) {
                GameProfile found = null;
                if (!BUSY.get()) {
                    BUSY.set(true);
                    try { found = known(name); } finally { BUSY.set(false); }
                }
                if (found != null) callback.onProfileLookupSucceeded(found);
                else callback.onProfileLookupFailed(new GameProfile(null, name), new Exception("No profile known for " + name));
            }
        };
    }

    private static GameProfile known(String name) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null || name == null || name.isEmpty()) return null;
        EntityPlayerMP online = server.func_184103_al() == null ? null : server.func_184103_al().func_152612_a(name);
        if (online != null) return online.func_146103_bH();
        return server.func_152358_ax() == null ? null : server.func_152358_ax().func_152655_a(name);
    }
}
