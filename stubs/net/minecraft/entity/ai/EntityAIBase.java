// Stand-in for Minecraft 1.12.2's EntityAIBase: only what wizardry_tales calls.
package net.minecraft.entity.ai;

public abstract class EntityAIBase {
    private int mutexBits;

    public abstract boolean shouldExecute();
    public boolean shouldContinueExecuting() { return this.shouldExecute(); }
    public boolean isInterruptible() { return true; }
    public void startExecuting() {}
    public void resetTask() {}
    public void updateTask() {}
    public void setMutexBits(int bits) { this.mutexBits = bits; }
    public int getMutexBits() { return this.mutexBits; }
}
