// Stand-in for Forge's (entity) PlayerEvent and its subclasses.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final EntityPlayer entityPlayer;
    public PlayerEvent(EntityPlayer player) { super(player); entityPlayer = player; }
    public EntityPlayer getEntityPlayer() { return entityPlayer; }

    public static class Clone extends PlayerEvent {
        private final EntityPlayer original;
        private final boolean wasDeath;
        public Clone(EntityPlayer newPlayer, EntityPlayer oldPlayer, boolean wasDeath) { super(newPlayer); original = oldPlayer; this.wasDeath = wasDeath; }
        public EntityPlayer getOriginal() { return original; }
        public boolean isWasDeath() { return wasDeath; }
    }

    /** Posted when the player starts tracking the target (its client is sent the target). */
    public static class StartTracking extends PlayerEvent {
        private final Entity target;
        public StartTracking(EntityPlayer player, Entity target) { super(player); this.target = target; }
        public Entity getTarget() { return target; }
    }

    public static class NameFormat extends PlayerEvent {
        private final String username;
        private String displayname;
        public NameFormat(EntityPlayer player, String username) { super(player); this.username = username; displayname = username; }
        public String getUsername() { return username; }
        public String getDisplayname() { return displayname; }
        public void setDisplayname(String displayname) { this.displayname = displayname; }
    }
}
