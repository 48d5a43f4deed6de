package fenverio.wizardry_tales.data.packets;

/**
 * The client form of PacketRace: the race the client player's soul takes.
 */
public class PacketSyncRace {
    private final String race;

    public PacketSyncRace(String race) {
        this.race = race;
    }

    public String getRace() {
        return race;
    }
}
