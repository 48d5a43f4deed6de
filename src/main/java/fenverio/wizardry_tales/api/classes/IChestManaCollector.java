package fenverio.wizardry_tales.api.classes;

/**
 * A construct that draws chant mana from chests within getChestArea() blocks.
 */
public interface IChestManaCollector {
    float getChestArea();
}
