// Stand-in for Minecraft 1.12.2's EntityAITasks: prioritised tasks with mutex bits, run every tick.
package net.minecraft.entity.ai;

import java.util.*;

public class EntityAITasks {
    public final Set<EntityAITaskEntry> taskEntries = new LinkedHashSet<>();
    private final Set<EntityAITaskEntry> executingTaskEntries = new LinkedHashSet<>();

    public void func_75776_a(int priority, EntityAIBase task) { this.taskEntries.add(new EntityAITaskEntry(priority, task)); }

    public void removeTask(EntityAIBase task) {
        Iterator<EntityAITaskEntry> it = this.taskEntries.iterator();
        while (it.hasNext()) {
            EntityAITaskEntry e = it.next();
            if (e.action == task) {
                if (e.using) { e.using = false; e.action.resetTask(); this.executingTaskEntries.remove(e); }
                it.remove();
                return;
            }
        }
    }

    public void onUpdateTasks() {
        // Minecraft does this full start-and-stop pass only every third tick; this stub does it
        // every tick.
        for (EntityAITaskEntry e : new ArrayList<>(this.taskEntries)) {
            if (e.using) {
                if (!this.canUse(e) || !e.action.shouldContinueExecuting()) {
                    e.using = false;
                    e.action.resetTask();
                    this.executingTaskEntries.remove(e);
                }
            } else if (this.canUse(e) && e.action.shouldExecute()) {
                e.using = true;
                e.action.startExecuting();
                this.executingTaskEntries.add(e);
            }
        }
        for (EntityAITaskEntry e : new ArrayList<>(this.executingTaskEntries)) e.action.updateTask();
    }

    private boolean canUse(EntityAITaskEntry entry) {
        for (EntityAITaskEntry other : this.taskEntries) {
            if (other == entry || !other.using) continue;
            boolean compatible = (entry.action.getMutexBits() & other.action.getMutexBits()) == 0;
            // When the other task has a larger priority number, Minecraft refuses if it is not
            // interruptible even with disjoint mutex bits; here both must hold.
            if (entry.priority >= other.priority ? !compatible : !compatible && !other.action.isInterruptible()) return false;
        }
        return true;
    }

    public class EntityAITaskEntry {
        public final EntityAIBase action;
        public final int priority;
        public boolean using;

        public EntityAITaskEntry(int priority, EntityAIBase task) {
            this.priority = priority;
            this.action = task;
        }
    }
}
