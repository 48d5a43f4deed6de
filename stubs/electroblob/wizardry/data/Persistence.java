// Stand-in for Electroblob's Wizardry Persistence: whether a stored player variable survives death and dimension change.
package electroblob.wizardry.data;

public enum Persistence {
    ALWAYS(true, true), DIMENSION_CHANGE(false, true), NEVER(false, false);

    private final boolean onDeath, onDimensionChange;

    Persistence(boolean onDeath, boolean onDimensionChange) { this.onDeath = onDeath; this.onDimensionChange = onDimensionChange; }

    public boolean persistsThrough(boolean death) { return death ? onDeath : onDimensionChange; }
}
