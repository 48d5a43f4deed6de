/*
 * Rewrites two classes as they load. In Entity the no-argument setDead method, and in World the
 * single-entity removeEntity method, each start by passing the affected entity to
 * ResurrectionManager.recordModdedRemoval. Methods are matched by name and exact descriptor only,
 * with no shape-based fallback. A console line reports for each of the two classes whether a hook
 * was installed.
 */
package fenverio.wizardry_tales.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class EntityRemovalTransformer implements IClassTransformer {
    private static final String ENTITY_CLASS = "net.minecraft.entity.Entity";
    private static final String WORLD_CLASS = "net.minecraft.world.World";
    private static final String REMOVE_ENTITY_DESCRIPTOR = "(Lnet/minecraft/entity/Entity;)V";
    private static final String OBF_REMOVE_ENTITY_DESCRIPTOR = "(Lvg;)V";
    private static final String RESURRECTION_MANAGER =
            "fenverio/wizardry_tales/events/ResurrectionManager";
    /**
     * A single Object parameter lets one hook method serve both injection points.
     */
    private static final String ENTITY_HOOK_DESCRIPTOR = "(Ljava/lang/Object;)V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        String className = transformedName == null ? name : transformedName;
        if (basicClass == null
                || (!ENTITY_CLASS.equals(className) && !WORLD_CLASS.equals(className))) {
            return basicClass;
        }
        // Decided once per class, this flag picks both the matcher and the slot that is loaded: 0
        // for the Entity instance, or 1 for removeEntity's argument.
        final boolean entityClass = ENTITY_CLASS.equals(className);

        ClassReader reader = new ClassReader(basicClass);
        // COMPUTE_MAXS covers the one extra stack slot; the void call leaves the stack as it found
        // it.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        // A one-element array is used because the anonymous visitors can only capture effectively
        // final locals, yet they must report a match back.
        final boolean[] changed = { false };
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String methodName, String descriptor,
                                             String signature, String[] exceptions) {
                MethodVisitor method = super.visitMethod(access, methodName, descriptor, signature, exceptions);
                boolean match = entityClass
                        ? isSetDeadMethod(methodName, descriptor)
                        : isWorldRemoveEntityMethod(methodName, descriptor);
                if (!match) {
                    return method;
                }
                return new MethodVisitor(Opcodes.ASM5, method) {
                    @Override
                    public void visitCode() {
                        super.visitCode();
                        // Entity.setDead passes "this"; World.removeEntity passes its entity argument
                        super.visitVarInsn(Opcodes.ALOAD, entityClass ? 0 : 1);
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, RESURRECTION_MANAGER,
                                "recordModdedRemoval", ENTITY_HOOK_DESCRIPTOR, false);
                        changed[0] = true;
                    }
                };
            }
        };
        reader.accept(visitor, 0);

        // Either outcome prints for both target classes, so a missing match in Entity or World
        // always shows in the console.
        if (changed[0]) {
            System.out.println(entityClass
                    ? "[WizardryTales] Installed modded removal capture in Entity.setDead."
                    : "[WizardryTales] Installed modded removal capture in World.removeEntity.");
        } else {
            System.out.println(entityClass
                    ? "[WizardryTales] Could not find Entity.setDead to install mob death capture."
                    : "[WizardryTales] Could not find World.removeEntity to install mob death capture.");
        }
        // When nothing matched, the original bytes are returned rather than a rewritten copy.
        return changed[0] ? writer.toByteArray() : basicClass;
    }

    private static boolean isSetDeadMethod(String methodName, String descriptor) {
        // Requires the ()V descriptor together with one of the three names, so overloads that take
        // arguments never match.
        return "()V".equals(descriptor)
                && ("setDead".equals(methodName) || "func_70106_y".equals(methodName)
                || "X".equals(methodName));
    }

    private static boolean isWorldRemoveEntityMethod(String methodName, String descriptor) {
        // The name is checked first, then one of two descriptors, the second naming its argument
        // type as vg; any other overload is left alone.
        if (!"removeEntity".equals(methodName) && !"func_72900_e".equals(methodName)
                && !"e".equals(methodName)) {
            return false;
        }
        return REMOVE_ENTITY_DESCRIPTOR.equals(descriptor) || OBF_REMOVE_ENTITY_DESCRIPTOR.equals(descriptor);
    }
}
