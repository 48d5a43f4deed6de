// Stand-in for Electroblob's Wizardry SpellModifiers: named multipliers of a cast (unset ones are 1).
package electroblob.wizardry.util;

import java.util.HashMap;
import java.util.Map;

public class SpellModifiers {
    public static final String POTENCY = "potency", COST = "cost", CHARGEUP = "chargeup", PROGRESSION = "progression";
    private final Map<String, Float> values = new HashMap<>();

    public SpellModifiers set(String key, float value) { values.put(key, value); return this; }
    public float get(String key) { Float v = values.get(key); return v == null ? 1 : v; }
    @Override public String toString() { return values.toString(); }
}
