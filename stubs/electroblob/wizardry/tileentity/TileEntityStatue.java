// Stand-in for Electroblob's Wizardry TileEntityStatue: a timed statue block; the bottom part keeps the encased creature and frees it when it ends.
package electroblob.wizardry.tileentity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;

public class TileEntityStatue extends TileEntityTimer {
    private NBTTagCompound creature;

    public void setCreature(NBTTagCompound creature) { this.creature = creature; }

    /** Puts the encased creature back into the world (once). */
    public void release() {
        if (creature == null || field_145850_b == null || field_145850_b.field_72995_K) return;
        Entity e = EntityList.func_75615_a(creature, field_145850_b);
        creature = null;
        if (e != null) field_145850_b.func_72838_d(e);
    }

    @Override protected void onExpiry() { release(); }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        if (creature != null) nbt.func_74782_a("creature", creature);
        return nbt;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        creature = nbt.func_74764_b("creature") ? nbt.func_74775_l("creature") : null;
    }
}
