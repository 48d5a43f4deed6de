// Stand-in for Forge's FakePlayer: a server player with no client, used by machines and mods.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

/**
 * Forge's FakePlayer is also invulnerable and cannot attack players; this one is neither.
 */
public class FakePlayer extends EntityPlayerMP {
    public FakePlayer(WorldServer world, GameProfile name) {
        super(world.func_73046_m(), world, name, new PlayerInteractionManager(world));
        new NetHandlerPlayServer(world.func_73046_m(), new NetworkManager(), this);
    }

    @Override public boolean canUseCommand(int level, String name) { return false; }
    @Override public void func_145747_a(ITextComponent component) { }
    @Override public void func_70071_h_() { }
}
