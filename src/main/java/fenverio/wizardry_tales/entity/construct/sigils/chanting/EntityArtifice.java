/*
 * Ritual that, once started by a consumed ingredient item, drops a result stack when it ends.
 * ritualStart takes one matching item through findItem, the base update keeps collecting until
 * ingReq items are used, and the base despawn calls ritualEnd, which spawns getResult one above
 * itemPos.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.api.Solver;
import fenverio.wizardry_tales.api.wizardry.ArcaneColor;

import electroblob.wizardry.registry.WizardrySounds;
import electroblob.wizardry.util.ParticleBuilder;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public abstract class EntityArtifice extends EntityComplexRitual {

    public EntityArtifice(World world){
        super(world, 4);
    }

    public EntityArtifice(World world, int ingRequired){
        super(world, ingRequired);
    }

    @Override
    protected boolean ritualStart(){
        // Matches on item alone, ignoring metadata, and skips items whose field_70173_aa is under
        // 40; a match consumes one item and counts toward ingReq.
        return findItem((x) ->  matchesIngredients(x.func_92059_d().func_77973_b()) &&
                x.field_70173_aa >= 40, true);
    }

    @Override
    protected void ritualEnd(){
        // A ritual that never started plays no sound and drops nothing.
        if (!ritualStarted()) return;
        if(field_70170_p.field_72995_K)
            this.func_184185_a(WizardrySounds.MISC_DISCOVER_SPELL, 1.0F, 1.0F);
        if (!field_70170_p.field_72995_K){
            EntityItem item = new EntityItem(field_70170_p);
            item.func_92058_a(getResult());
            item.func_70634_a(itemPos.field_72450_a, itemPos.field_72448_b + 1, itemPos.field_72449_c);
            item.func_189654_d(true);
            field_70170_p.func_72838_d(item);
        }
    }

    /**
     * Called only where field_72995_K is false; the stack goes straight into the spawned
     * EntityItem.
     */
    protected abstract ItemStack getResult();

    @Override
    protected void visualEffects() {
        if (Solver.doEvery(field_70173_aa, 2))
            ParticleBuilder.create(ParticleBuilder.Type.SPHERE).clr(ArcaneColor.byElement(getElement())).
                    pos(itemPos.field_72450_a, itemPos.field_72448_b, itemPos.field_72449_c).scale(3F)
                    .time(5).spawn(field_70170_p);
    }
}
