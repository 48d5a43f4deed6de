package fenverio.wizardry_tales.data.packets;

/**
 * The client form of PacketRace: the race the soul of the player with this entity id takes.
 */
public class PacketSyncRace {
    private final int entityId;
    private final String race;

    public PacketSyncRace(int entityId, String race) {
        this.entityId = entityId;
        this.race = race;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getRace() {
        return race;
    }
}
