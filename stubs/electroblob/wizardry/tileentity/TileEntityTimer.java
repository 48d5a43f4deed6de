// Stand-in for Electroblob's Wizardry TileEntityTimer: removes its block when its lifetime (ticks) runs out.
package electroblob.wizardry.tileentity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;

public class TileEntityTimer extends TileEntity implements ITickable {
    private int timer, lifetime;

    public void setLifetime(int lifetime) { this.lifetime = lifetime; }

    @Override
    public void func_73660_a() {
        timer++;
        if (lifetime > 0 && timer > lifetime && !field_145850_b.field_72995_K) {
            onExpiry();
            field_145850_b.func_175698_g(field_174879_c);
        }
    }

    protected void onExpiry() {}

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74768_a("timer", timer);
        nbt.func_74768_a("maxTimer", lifetime);
        return nbt;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        timer = nbt.func_74762_e("timer");
        lifetime = nbt.func_74762_e("maxTimer");
    }
}
