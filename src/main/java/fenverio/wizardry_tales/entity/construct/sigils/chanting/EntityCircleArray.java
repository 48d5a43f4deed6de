/*
 * Lasting circle that recasts its words on entities inside it while its caster is a player and
 * mana lasts. On passes chosen by Solver.doEvery(this, 5), it spends one unit through
 * SpellCreation.useMana. A failed payment calls func_70106_y on the circle. A paid pass casts on
 * each activation target accepted by canBeActivatedBy and filter, with the caster as source.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.api.Solver;
import fenverio.wizardry_tales.api.classes.IChestManaCollector;
import fenverio.wizardry_tales.events.SpellCreation;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

public class EntityCircleArray extends EntityCircleWords implements IChestManaCollector {

    public Predicate<Entity> filter = Objects::nonNull;
	public EntityCircleArray(World world) {
        super(world);
    }

    public EntityCircleArray(World world, List<String> words) {
        super(world, words);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Stops after the parent update if field_70128_L is already set.
        if(this.field_70128_L)return;
        if(Solver.doEvery(this, 5) && getCaster() != null && getCaster() instanceof EntityPlayer){
            if(SpellCreation.useMana(this, 1)){
                // The mana for this pass is already spent when null words end it here.
                if(words == null) return;
                List<EntityLivingBase> targets = this.getActivationTargets();
                if (targets.isEmpty()) {
                    return;
                }
                for (Entity target : targets) {
                    if (this.canBeActivatedBy(target) && filter.test(target)) {
                        if(getCaster() instanceof EntityPlayerMP)
                            SpellCreation.createSpell(words, getCaster(), target, true);
                        if(field_70170_p.field_72995_K)
                            SpellCreation.createSpell(words, getCaster(), target, false);
                    }
                }
            } else this.func_70106_y();
        }
    }
    
    @Override
	public float getChestArea() {
		return field_70130_N / 2;
	}
}
