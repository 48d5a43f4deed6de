package fenverio.wizardry_tales.entity.familiar;

import net.minecraft.world.World;

public class EntityFamiliarSlime extends EntityTalesFamiliar {
    // allows for squished animation
    public float prevSquishFactor;		// Squishness of the slime last tick
    public float squishFactor;			// Squishness of the slime during movement
    
    public EntityFamiliarSlime(World world) {
        super(world);
        this.func_70105_a(0.6F, 0.6F);
    }
    
    /**
     * Always reports size 1; no other size is ever returned.
     */
    public int getSlimeSize() {
    	return 1;							// baby slimes only
    }
    
    // Hops periodically while on the ground and not sitting
    @Override
    public void func_70636_d() {
    	// SquishFactor keeps track of the "squishyness" of the slime's animation
    	prevSquishFactor = squishFactor;
    	// Squish is held at 0.5 while grounded and not sitting, and otherwise decays by 0.6 each
    	// tick, e.g. 0.5, 0.3, 0.18.
    	if (this.field_70122_E && !this.func_70906_o()) {
	        this.squishFactor = 0.5f;
	
	        // Hops once every 20 ticks, and only on the non-client side.
	        if(!field_70170_p.field_72995_K && field_70173_aa % 20 == 0) //only hop if the server says so
	        {
		        this.field_70181_x=0.35D;//small jump
		        this.field_70160_al=true;//airborne
	        }
        }
        else
        {
                squishFactor *= 0.6F;
        }

        // Runs after the squish bookkeeping, so prevSquishFactor always holds the previous tick's
        // value.
        super.func_70636_d();
    }
}
