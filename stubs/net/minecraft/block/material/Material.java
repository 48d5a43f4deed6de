// Stand-in for Minecraft 1.12.2's Material: only what wizardry_tales calls.
package net.minecraft.block.material;

/**
 * Each material here is just six fixed flags. Vanilla's Material also carries a map colour, a push
 * reaction and a tool requirement, none of which this stub stores.
 */
public class Material {
    // flags: solid, blocksMovement, liquid, replaceable, canBurn, opaque
    public static final Material AIR = new Material(false, false, false, true, false, false);
    public static final Material GRASS = new Material(true, true, false, false, false, true);
    public static final Material GROUND = new Material(true, true, false, false, false, true);
    public static final Material field_151575_d = new Material(true, true, false, false, true, true);
    public static final Material ROCK = new Material(true, true, false, false, false, true);
    public static final Material IRON = new Material(true, true, false, false, false, true);
    public static final Material field_151586_h = new Material(false, false, true, true, false, false);
    public static final Material field_151587_i = new Material(false, false, true, true, false, false);
    public static final Material field_151584_j = new Material(true, true, false, false, true, false);
    public static final Material field_151585_k = new Material(false, false, false, false, false, false);
    public static final Material field_151582_l = new Material(false, false, false, true, true, false);
    public static final Material SPONGE = new Material(true, true, false, false, false, true);
    public static final Material field_151580_n = new Material(true, true, false, false, true, true);
    public static final Material field_151581_o = new Material(false, false, false, true, false, false);
    public static final Material SAND = new Material(true, true, false, false, false, true);
    public static final Material field_151594_q = new Material(false, false, false, false, false, false);
    public static final Material field_151593_r = new Material(false, false, false, false, true, false);
    public static final Material GLASS = new Material(true, true, false, false, false, false);
    public static final Material TNT = new Material(true, true, false, false, true, false);
    public static final Material ICE = new Material(true, true, false, false, false, false);
    public static final Material SNOW = new Material(false, false, false, true, false, false);
    public static final Material PORTAL = new Material(false, false, false, false, false, false);
    public static final Material field_151569_G = new Material(false, false, false, false, false, false);

    private final boolean solid, blocks, liquid, replaceable, canBurn, opaque;

    public Material(boolean solid, boolean blocks, boolean liquid, boolean replaceable, boolean canBurn, boolean opaque) {
        this.solid = solid; this.blocks = blocks; this.liquid = liquid; this.replaceable = replaceable; this.canBurn = canBurn; this.opaque = opaque;
    }
    public boolean func_76224_d() { return liquid; }
    public boolean isSolid() { return solid; }
    public boolean func_76230_c() { return blocks; }
    public boolean func_76222_j() { return replaceable; }
    /**
     * This returns the stored flag directly. Vanilla derives it instead: false for translucent
     * materials, otherwise the same as blocksMovement.
     */
    public boolean isOpaque() { return opaque; }
}
