// Stand-in for Electroblob's Wizardry Tier: the spell tiers, in rising order.
package electroblob.wizardry.constants;

public enum Tier {
    NOVICE, APPRENTICE, ADVANCED, MASTER
}
