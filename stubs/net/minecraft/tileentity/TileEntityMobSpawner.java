// Stand-in for Minecraft 1.12.2's TileEntityMobSpawner: only what wizardry_tales calls.
package net.minecraft.tileentity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;

/** A spawner: counts its delay down while a player is in range, then spawns its entity type around itself. */
public class TileEntityMobSpawner extends TileEntity implements ITickable {
    private int spawnDelay = 20, minSpawnDelay = 200, maxSpawnDelay = 800, spawnCount = 4, maxNearbyEntities = 6, activatingRangeFromPlayer = 16, spawnRange = 4;
    private NBTTagCompound spawnData = entityTag("minecraft:pig");

    private static NBTTagCompound entityTag(String id) { NBTTagCompound t = new NBTTagCompound(); t.func_74778_a("id", id); return t; }

    @Override public void func_73660_a() {
        // Returns at once on the client, where Minecraft's spawner still counts down, spins its
        // display mob and shows particles.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        double cx = field_174879_c.func_177958_n() + 0.5D, cy = field_174879_c.func_177956_o() + 0.5D, cz = field_174879_c.func_177952_p() + 0.5D;
        if (!field_145850_b.isAnyPlayerWithinRangeAt(cx, cy, cz, activatingRangeFromPlayer)) return;
        if (spawnDelay == -1) resetTimer();
        if (spawnDelay > 0) { --spawnDelay; return; }
        boolean spawned = false;
        for (int i = 0; i < spawnCount; ++i) {
            // Minecraft lets a living mob spawn only if it passes its spawn-placement and
            // collision checks, and calls onInitialSpawn when the spawn data holds just an id;
            // this stub skips both, so entities may land anywhere in range.
            Entity e = EntityList.func_75615_a(spawnData.func_74737_b(), field_145850_b);
            if (e == null) { resetTimer(); return; }
            AxisAlignedBB near = new AxisAlignedBB(field_174879_c, field_174879_c.func_177982_a(1, 1, 1)).func_186662_g(spawnRange);
            if (field_145850_b.func_72872_a(e.getClass(), near).size() >= maxNearbyEntities) { resetTimer(); return; }
            double x = cx + (field_145850_b.field_73012_v.nextDouble() - field_145850_b.field_73012_v.nextDouble()) * spawnRange;
            double y = field_174879_c.func_177956_o() + field_145850_b.field_73012_v.nextInt(3) - 1;
            double z = cz + (field_145850_b.field_73012_v.nextDouble() - field_145850_b.field_73012_v.nextDouble()) * spawnRange;
            e.func_70012_b(x, y, z, field_145850_b.field_73012_v.nextFloat() * 360.0F, 0.0F);
            field_145850_b.func_72838_d(e);
            spawned = true;
        }
        if (spawned) resetTimer();
    }
    private void resetTimer() {
        // Minecraft also picks new spawn data from its spawn potentials and notifies clients here;
        // this stub keeps the same entity tag.
        spawnDelay = maxSpawnDelay <= minSpawnDelay ? minSpawnDelay : minSpawnDelay + field_145850_b.field_73012_v.nextInt(maxSpawnDelay - minSpawnDelay);
    }

    @Override public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        spawnDelay = nbt.func_74765_d("Delay");
        if (nbt.func_150297_b("SpawnData", 10)) spawnData = nbt.func_74775_l("SpawnData");
        if (nbt.func_150297_b("MinSpawnDelay", 99)) {
            minSpawnDelay = nbt.func_74765_d("MinSpawnDelay"); maxSpawnDelay = nbt.func_74765_d("MaxSpawnDelay"); spawnCount = nbt.func_74765_d("SpawnCount");
        }
        if (nbt.func_150297_b("MaxNearbyEntities", 99)) { maxNearbyEntities = nbt.func_74765_d("MaxNearbyEntities"); activatingRangeFromPlayer = nbt.func_74765_d("RequiredPlayerRange"); }
        if (nbt.func_150297_b("SpawnRange", 99)) spawnRange = nbt.func_74765_d("SpawnRange");
    }
    @Override public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74777_a("Delay", (short) spawnDelay);
        nbt.func_74777_a("MinSpawnDelay", (short) minSpawnDelay);
        nbt.func_74777_a("MaxSpawnDelay", (short) maxSpawnDelay);
        nbt.func_74777_a("SpawnCount", (short) spawnCount);
        nbt.func_74777_a("MaxNearbyEntities", (short) maxNearbyEntities);
        nbt.func_74777_a("RequiredPlayerRange", (short) activatingRangeFromPlayer);
        nbt.func_74777_a("SpawnRange", (short) spawnRange);
        nbt.func_74782_a("SpawnData", spawnData.func_74737_b());
        return nbt;
    }
    @Override public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }
}
