// Stand-in for Minecraft 1.12.2's PlayerCapabilities: only what wizardry_tales calls.
package net.minecraft.entity.player;

import net.minecraft.nbt.NBTTagCompound;

public class PlayerCapabilities {
    public boolean disableDamage, field_75100_b, field_75101_c, field_75098_d, allowEdit = true;
    private float flySpeed = 0.05F, walkSpeed = 0.1F;

    public float func_75093_a() { return flySpeed; }
    public void func_75092_a(float speed) { this.flySpeed = speed; }
    public float getWalkSpeed() { return walkSpeed; }
    public void setPlayerWalkSpeed(float speed) { this.walkSpeed = speed; }

    public void writeCapabilitiesToNBT(NBTTagCompound compound) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74757_a("invulnerable", disableDamage);
        tag.func_74757_a("flying", field_75100_b);
        tag.func_74757_a("mayfly", field_75101_c);
        tag.func_74757_a("instabuild", field_75098_d);
        tag.func_74757_a("mayBuild", allowEdit);
        tag.func_74776_a("flySpeed", flySpeed);
        tag.func_74776_a("walkSpeed", walkSpeed);
        compound.func_74782_a("abilities", tag);
    }

    public void readCapabilitiesFromNBT(NBTTagCompound compound) {
        if (!compound.func_150297_b("abilities", 10)) return;
        NBTTagCompound tag = compound.func_74775_l("abilities");
        disableDamage = tag.func_74767_n("invulnerable");
        field_75100_b = tag.func_74767_n("flying");
        field_75101_c = tag.func_74767_n("mayfly");
        field_75098_d = tag.func_74767_n("instabuild");
        if (tag.func_150297_b("flySpeed", 99)) { flySpeed = tag.func_74760_g("flySpeed"); walkSpeed = tag.func_74760_g("walkSpeed"); }
        if (tag.func_150297_b("mayBuild", 1)) allowEdit = tag.func_74767_n("mayBuild");
    }
}
