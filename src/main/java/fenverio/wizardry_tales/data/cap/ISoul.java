package fenverio.wizardry_tales.data.cap;

import net.minecraft.entity.player.EntityPlayer;

/**
 * The per-player soul: mana pool, race and angel flight mode.
 */
public interface ISoul {
    double getMana();

    void setMana(double mana);

    double getMaxMana();

    void setMaxMana(double maxMana);

    void addMana(EntityPlayer player, double amount);

    void addMaxMana(EntityPlayer player, double amount);

    /** Never null; "human" unless set. */
    String getRace();

    /** Stores the race lowercased and, on the server, tells the player's client. */
    void setRace(EntityPlayer player, String race);

    /** Angel flight is on while this is not 0. */
    int getMode();

    void setMode(int mode);
}
