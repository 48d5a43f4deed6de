// Stand-in for Mojang authlib's MinecraftSessionService: fills in a profile's properties (no network here).
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

public interface MinecraftSessionService {
    GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure);
}
