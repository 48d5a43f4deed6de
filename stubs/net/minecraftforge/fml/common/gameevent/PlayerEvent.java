// Stand-in for FML's (game event) PlayerEvent and its subclasses.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.Event;

public class PlayerEvent extends Event {
    public final EntityPlayer player;
    private PlayerEvent(EntityPlayer player) { this.player = player; }

    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(EntityPlayer player) { super(player); } }
    public static class ItemPickupEvent extends PlayerEvent {
        private final ItemStack stack;
        public ItemPickupEvent(EntityPlayer player, ItemStack stack) { super(player); this.stack = stack; }
        public ItemStack getStack() { return stack; }
    }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(EntityPlayer player) { super(player); } }
    public static class PlayerRespawnEvent extends PlayerEvent {
        /**
         * endConquered is ignored, and FML's isEndConquered() is absent.
         */
        public PlayerRespawnEvent(EntityPlayer player, boolean endConquered) { super(player); }
    }
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        public final int fromDim, toDim;
        public PlayerChangedDimensionEvent(EntityPlayer player, int fromDim, int toDim) { super(player); this.fromDim = fromDim; this.toDim = toDim; }
    }
}
