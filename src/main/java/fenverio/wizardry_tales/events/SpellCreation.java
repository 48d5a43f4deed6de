package fenverio.wizardry_tales.events;

import fenverio.wizardry_tales.api.Wizard;
import fenverio.wizardry_tales.data.ChantWorker;
import fenverio.wizardry_tales.entity.construct.EntityMagicScaled;

import electroblob.wizardry.constants.Element;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;

/**
 * The constructs' way into the chanting engine: circles, zone arrays and chanting arrows run their
 * stored words through ChantWorker on the server; the client only shows sparkles.
 */
public final class SpellCreation {

    private SpellCreation() {}

    public static void createSpell(List<String> words, Entity focal, Entity target, boolean serverSide) {
        createSpell(words, focal, target, serverSide, null, false);
    }

    /** Runs the words on the target; ray, when given, is the block aimed at instead. */
    public static void createSpell(List<String> words, Entity focal, Entity target, boolean serverSide, RayTraceResult ray, boolean once) {
        if (words == null || focal == null) return;
        if (!serverSide || focal.field_70170_p.field_72995_K) {
            if (focal.field_70170_p.field_72995_K && target != null && !words.contains("hidden") && !words.contains("off fx"))
                Wizard.castParticlesWithoutRange(focal.field_70170_p, Element.MAGIC, new Vec3d(target.field_70165_t, target.field_70163_u + target.field_70131_O / 2, target.field_70161_v), 4);
            return;
        }
        EntityLivingBase caster = focal instanceof EntityMagicScaled ? ((EntityMagicScaled) focal).getCaster() : focal instanceof EntityLivingBase ? (EntityLivingBase) focal : null;
        ChantWorker.run(words, caster, focal, target, ray, null);
    }

    /** Pays for a construct; the client always agrees, since the server removes a construct that cannot pay. */
    public static boolean useMana(Entity focal, int amount) {
        return focal != null && (focal.field_70170_p.field_72995_K || ChantWorker.useMana(focal, amount, true));
    }

    public static void createZoneArrayPulse(List<String> words, EntityLivingBase caster, BlockPos center) {
        ChantWorker.run(words, caster, caster, null, null, center);
    }

    public static void createProjectileImpact(List<String> words, EntityLivingBase caster, Entity hit, RayTraceResult ray) {
        ChantWorker.run(words, caster, caster, hit, hit == null ? ray : null, null);
    }
}
