package fenverio.wizardry_tales.data.chanting;

import electroblob.wizardry.constants.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Everything one chant run needs: the parsed parameters, shape and filters, and the target of the
 * power being applied.
 */
public class SpellParams implements Cloneable {

    /** A chant parameter: a number or a word, and whether the chant named it. */
    public static class Value {
        private float number; private String text; public boolean given;
        public Value(float number) { this.number = number; }
        public Value(String text) { this.text = text; }
        public float num() { return number; }
        public String val() { return text; }
        public void set(float n) { number = n; given = true; }
        public void set(String s) { text = s; given = true; }
    }

    public World world;
    public Entity focal;
    public Entity target;
    public Vec3d pos;
    public RayTraceResult ray;
    /** 1 targets blocks, 2 targets entities, 0 neither. */
    public int castingTargeting;
    public List<BlockPos> targetedBlocks;
    public boolean processingTargetedBlocks;
    public boolean targetedBlocksPaid;
    public Element element = Element.MAGIC;
    public Value potency = new Value(1), duration = new Value(10), size = new Value(3), range = new Value(16),
            lifetime = new Value(10), delay = new Value(0), health = new Value(0), count = new Value(1),
            shape = new Value("me"), focus = new Value("");
    public Map<String, String> keys = new HashMap<>();
    public List<String> set = new ArrayList<>();
    public String original = "";
    public boolean hasEffects = true, allowAllies, durationSpecified, sealOwner;
    /** 1 along the caster's look, -1 against it, 0 unused. */
    public int casterLook;
    /** TRUE for "add owner", FALSE for "remove owner", null when not named. */
    public Boolean owner;
    public Predicate<Entity> filter = e -> true;

    public boolean wasParameterSpecified(String name) {
        switch (name) {
            case "power": case "potency": case "damage": return potency.given;
            case "duration": return duration.given;
            case "size": case "radius": return size.given;
            case "range": return range.given;
            case "lifetime": return lifetime.given;
            case "delay": return delay.given;
            case "health": return health.given;
            case "count": return count.given;
            case "focus": return focus.given;
            default: return false;
        }
    }

    public SpellParams copy() {
        try {
            SpellParams p = (SpellParams) clone();
            p.keys = new HashMap<>(keys);
            return p;
        } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
    }
}
