// Stand-in for Mojang authlib's ProfileLookupCallback: the answer to a profile lookup by name.
package com.mojang.authlib;

public interface ProfileLookupCallback {
    void onProfileLookupSucceeded(GameProfile profile);
    void onProfileLookupFailed(GameProfile profile, Exception exception);
}
