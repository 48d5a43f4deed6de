/*
 * Keeps a ground circle at a fixed block that takes turns running a "grow" and a "harvest" chant
 * over crop blocks in a horizontal disc around its center. configure sets the zone and timing.
 * After that, each server-side func_70071_h_ call counts ticksUntilAction down and, at zero, hands
 * the current action to runAction. runAction gathers targets through findCropsInZone, which scans
 * each column down to a surface block and asks findCrop for a crop at, above or below it, then
 * passes them in a SpellParams to ChantPower.apply. Zone and phase state is saved to NBT, while
 * only the visuals flag is sent to clients.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.chanting.ChantPower;
import fenverio.wizardry_tales.data.chanting.SpellParams;
import fenverio.wizardry_tales.entity.construct.EntityMagicCircle;

import electroblob.wizardry.constants.Element;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.block.Block;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockNetherWart;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityCropFarm extends EntityMagicCircle {

    private int centerX;
    private int centerY;
    private int centerZ;
    /**
     * Defaults hold until configure or an NBT load; both clamp radius to 1..16 and the interval to
     * at least 1.
     */
    private int radius = 1;
    private int intervalTicks = 200;
    /**
     * Calls left before the next action; 0 means act on the next call.
     */
    private int ticksUntilAction;
    /**
     * Phase flag: false runs grow next, true runs harvest next.
     */
    private boolean harvestNext;
    private boolean visualsEnabled = true;

    public EntityCropFarm(World world) {
        super(world);
        field_70145_X = true;
        lifetime = -1;
        setLocation(Element.EARTH.func_176610_l());
    }

    public void configure(EntityLivingBase caster, BlockPos center, int radius, int intervalTicks, int lifetimeTicks, boolean visualsEnabled) {
        this.centerX = center.func_177958_n();
        this.centerY = center.func_177956_o();
        this.centerZ = center.func_177952_p();
        // Clamped to 1..16, so the scanned disc never exceeds a 33 by 33 square of columns and the
        // size multiplier tops out at 32.
        this.radius = Math.max(1, Math.min(16, radius));
        this.intervalTicks = Math.max(1, intervalTicks);
        // Zero delay plus the grow phase make the first call after configuring run grow at once.
        this.ticksUntilAction = 0;
        this.harvestNext = false;
        this.visualsEnabled = visualsEnabled;

        setCaster(caster);
        setLifetime(lifetimeTicks);
        setLocation(Element.EARTH.func_176610_l());
        // Circle scale follows the radius, e.g. radius 4 gives a multiplier of 8.
        setSizeMultiplier(this.radius * 2.0f);
        func_70107_b(centerX + 0.5, centerY + 1.01, centerZ + 0.5);
    }

    public boolean hasVisuals() {
        return visualsEnabled;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70128_L || field_70170_p.field_72995_K) return;

        // A delay of 1 is decremented to 0 and falls through in the same call, so a delay of n
        // acts on the n-th call.
        if (ticksUntilAction > 0) {
            ticksUntilAction--;
            if (ticksUntilAction > 0) return;
        }

        EntityLivingBase caster = getCaster();
        // Without a caster nothing is cast, and the check repeats after 20 calls instead of on
        // every call.
        if (caster == null) {
            ticksUntilAction = 20;
            return;
        }

        // Cycle: grow, then harvest intervalTicks calls later, then grow again on the very next
        // call; with intervalTicks 200 that is grow at call 0, harvest at 200, grow at 201,
        // harvest at 401.
        if (harvestNext) {
            // A false result means field_70128_L became set during the chant; the phase is left as
            // it is, and the early return at the top stops any further work.
            if (!runAction("harvest", caster)) return;
            harvestNext = false;
            ticksUntilAction = 1;
        } else {
            if (!runAction("grow", caster)) return;
            harvestNext = true;
            ticksUntilAction = this.intervalTicks;
        }
    }

    private boolean runAction(String action, EntityLivingBase caster) {
        List<BlockPos> crops = findCropsInZone();
        // An empty zone still counts as success, so the phase advances even when no crop was
        // found.
        if (crops.isEmpty()) return true;

        SpellParams spell = new SpellParams();
        spell.world = field_70170_p;
        spell.focal = this;
        spell.target = caster;
        spell.pos = new Vec3d(centerX + 0.5, centerY + 1.5, centerZ + 0.5);
        spell.castingTargeting = 1;
        spell.targetedBlocks = crops;
        spell.processingTargetedBlocks = true;
        spell.targetedBlocksPaid = false;
        spell.set = new ArrayList<>();
        spell.set.add(action);
        // Only the chant word itself is filled in; the neighbouring word slots are empty strings.
        spell.keys = new HashMap<>();
        spell.keys.put("word", action);
        spell.keys.put("next", "");
        spell.keys.put("next2", "");
        spell.keys.put("next3", "");
        spell.keys.put("next4", "");
        spell.keys.put("previous", "");

        ChantPower.apply(action, caster, spell);
        // Reports whether this entity still lacks field_70128_L after the chant.
        return !field_70128_L;
    }

    private List<BlockPos> findCropsInZone() {
        Set<BlockPos> crops = new HashSet<>();
        // Depth below the center is the radius clamped to 3..8, e.g. radius 1 scans down 3 blocks
        // and radius 12 only 8, and the scan never goes below y 0.
        int minY = Math.max(0, centerY - Math.max(3, Math.min(8, radius)));
        // Two blocks above the center, capped at func_72940_L() minus one.
        int maxY = Math.min(field_70170_p.func_72940_L() - 1, centerY + 2);

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // Keeps a disc: with radius 2, offset (1,1) gives 2 and is kept, while (2,1) gives
                // 5 and is skipped.
                if (x * x + z * z > radius * radius) continue;
                BlockPos column = new BlockPos(centerX + x, centerY, centerZ + z);
                // Columns failing func_175667_e are skipped without reading any block state.
                if (!field_70170_p.func_175667_e(column)) continue;

                // The top-down scan stops at the first block whose material passes func_76230_c or
                // func_76224_d, or that is leaves. At most one crop is taken per column, and none
                // if nothing sits near that stopping block.
                for (int y = maxY; y >= minY; y--) {
                    BlockPos surface = new BlockPos(column.func_177958_n(), y, column.func_177952_p());
                    IBlockState state = field_70170_p.func_180495_p(surface);
                    Material material = state.func_185904_a();
                    if (material.func_76230_c() || material.func_76224_d() || state.func_177230_c().isLeaves(state, field_70170_p, surface)) {
                        BlockPos crop = findCrop(surface);
                        if (crop != null) crops.add(crop);
                        break;
                    }
                }
            }
        }
        // Copied into a list for SpellParams.targetedBlocks; the order follows the HashSet, not
        // position.
        return new ArrayList<>(crops);
    }

    /**
     * Checks the surface block first, then one above, then one below, and returns the first that
     * is BlockCrops or BlockNetherWart, or null if none is.
     */
    private BlockPos findCrop(BlockPos surface) {
        BlockPos[] candidates = new BlockPos[] {
                surface,
                surface.func_177984_a(),
                surface.func_177977_b()
        };

        for (BlockPos candidate : candidates) {
            Block block = field_70170_p.func_180495_p(candidate).func_177230_c();
            if (block instanceof BlockCrops || block instanceof BlockNetherWart) return candidate;
        }
        return null;
    }

    @Override
    protected void func_70014_b(@Nonnull NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("FarmCenterX", centerX);
        tag.func_74768_a("FarmCenterY", centerY);
        tag.func_74768_a("FarmCenterZ", centerZ);
        tag.func_74768_a("FarmRadius", radius);
        tag.func_74768_a("FarmInterval", intervalTicks);
        tag.func_74768_a("FarmActionDelay", ticksUntilAction);
        tag.func_74757_a("FarmHarvestNext", harvestNext);
        tag.func_74757_a("FarmVisuals", visualsEnabled);
    }

    @Override
    protected void func_70037_a(@Nonnull NBTTagCompound tag) {
        super.func_70037_a(tag);
        centerX = tag.func_74762_e("FarmCenterX");
        centerY = tag.func_74762_e("FarmCenterY");
        centerZ = tag.func_74762_e("FarmCenterZ");
        // Loaded values go through the same clamps as configure.
        radius = Math.max(1, Math.min(16, tag.func_74762_e("FarmRadius")));
        intervalTicks = Math.max(1, tag.func_74762_e("FarmInterval"));
        ticksUntilAction = Math.max(0, tag.func_74762_e("FarmActionDelay"));
        harvestNext = tag.func_74767_n("FarmHarvestNext");
        // A missing FarmVisuals key defaults to visible instead of false.
        visualsEnabled = !tag.func_74764_b("FarmVisuals") || tag.func_74767_n("FarmVisuals");
        field_70145_X = true;
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        super.writeSpawnData(buffer);
        // Only the visuals flag reaches clients; center, radius and timing stay at their defaults
        // on the client copy.
        buffer.writeBoolean(visualsEnabled);
    }

    @Override
    public void readSpawnData(ByteBuf buffer) {
        super.readSpawnData(buffer);
        visualsEnabled = buffer.readBoolean();
        field_70145_X = true;
    }

    @Override
    public boolean func_90999_ad() {
        return false;
    }
}
