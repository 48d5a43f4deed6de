/*
 * Defines an arrow that flies without gravity and carries a list of chant words. On hitting an
 * entity or a block it hands those words, its caster and the hit to
 * SpellCreation.createProjectileImpact, passing a null entity for block hits. If the caster is
 * null, neither hit does anything.
 */
package fenverio.wizardry_tales.entity.projectile;

import fenverio.wizardry_tales.events.SpellCreation;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

public class EntityChantingArrow extends EntityCustomArrow {

    public EntityChantingArrow(World world){
        super(world);
    }
    public EntityChantingArrow(World world, List<String> words){
        super(world);
        // setWords also sets amount, so amount stays tied to the list passed in here.
        this.setWords(words);
    }

    @Override
    public boolean doGravity(){
        return false;
    }

    @Override
    protected void onEntityImpact(Entity entity, RayTraceResult rayTraceResult) {
        EntityLivingBase caster = this.getCaster();
        if(caster != null){
            // The impact is skipped entirely when getCaster returns null.
            SpellCreation.createProjectileImpact(this.words, caster, entity, rayTraceResult);
        }
    }

    @Override
    public void onBlockHit(RayTraceResult blockHit){
        EntityLivingBase caster = this.getCaster();
        if(caster != null){
            SpellCreation.createProjectileImpact(this.words, caster, null , blockHit);
        }
    }

    public void setWords(List<String> words){
        this.words = words;
        // amount is one less than the word count, so an empty list gives -1, and a null list
        // throws when size is called.
        this.amount = words.size() - 1;
    }

    /**
     * Velocity needed to cover the given range: spread over the lifetime without gravity,
     * otherwise over the fall time from the launch height.
     */
    public float calculateVelocity(EntityChantingArrow entity, float speed, float launchHeight){
        // This class's doGravity returns false, so the first branch is taken unless a subclass
        // overrides it; for example a speed of 20 over a lifetime of 40 gives 0.5, and a lifetime
        // of 0 or less returns 2 instead of dividing by it.
        if(!entity.doGravity()){
            if(entity.getLifetime() <= 0) {
                return 2.f;
            } else {
                return speed / entity.getLifetime();
            }
        }
        float g = 0.05f;
        // With g = 0.05 and a launch height of 5, fallTimeSquared is 2 × 5 / 0.05 = 200 before it
        // goes through func_76129_c.
        float fallTimeSquared = 2.f * launchHeight / g;
        float fallTime = MathHelper.func_76129_c(fallTimeSquared);
        return speed / fallTime;
    }


}
