/*
 * Rewrites ItemBucket as it loads so that the method matched by isBucketPlacementMethod starts by
 * passing the bucket item, world and position to
 * ExplosionRepairManager.recordBucketLiquidPlacement, leaving the player argument out. Matching
 * tries the exact descriptor and known names, then any non-static method with three object
 * arguments and a boolean return. The original bytes come back unchanged when no method matched.
 */
package fenverio.wizardry_tales.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class FluidBucketTransformer implements IClassTransformer {
    private static final String TARGET_CLASS = "net.minecraft.item.ItemBucket";
    private static final String PLACE_METHOD_DESCRIPTOR =
            "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;)Z";
    private static final String RESTORE_MANAGER =
            "fenverio/wizardry_tales/events/ExplosionRepairManager";
    /**
     * Object parameters keep the call descriptor valid whatever names the passed classes carry at
     * runtime.
     */
    private static final String HOOK_DESCRIPTOR =
            "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        String className = transformedName == null ? name : transformedName;
        if (!TARGET_CLASS.equals(className) || basicClass == null) {
            return basicClass;
        }

        ClassReader reader = new ClassReader(basicClass);
        // COMPUTE_MAXS recomputes the maximum stack size for the three pushed values; the void
        // call leaves the stack empty, so the existing frames still hold.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        // A one-element array is used because the anonymous visitors can only capture effectively
        // final locals but must report a match.
        final boolean[] changed = { false };
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String methodName, String descriptor,
                                             String signature, String[] exceptions) {
                MethodVisitor method = super.visitMethod(access, methodName, descriptor, signature, exceptions);
                if (!isBucketPlacementMethod(access, methodName, descriptor)) {
                    return method;
                }
                return new MethodVisitor(Opcodes.ASM5, method) {
                    @Override
                    public void visitCode() {
                        super.visitCode();
                        // Pass the bucket item, world and position to the hook
                        super.visitVarInsn(Opcodes.ALOAD, 0);
                        // Slot 1, the player, is skipped: with slot 0 as this, the world sits in
                        // slot 2 and the position in slot 3.
                        super.visitVarInsn(Opcodes.ALOAD, 2);
                        super.visitVarInsn(Opcodes.ALOAD, 3);
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, RESTORE_MANAGER,
                                "recordBucketLiquidPlacement", HOOK_DESCRIPTOR, false);
                        changed[0] = true;
                    }
                };
            }
        };
        reader.accept(visitor, 0);

        if (changed[0]) {
            System.out.println("[WizardryTales] Installed liquid placement capture in ItemBucket.tryPlaceContainedLiquid.");
        } else if (TARGET_CLASS.equals(className)) {
            System.out.println("[WizardryTales] Could not find ItemBucket.tryPlaceContainedLiquid to install liquid placement capture.");
        }
        // When nothing matched, the original bytes are returned rather than a rewritten copy.
        return changed[0] ? writer.toByteArray() : basicClass;
    }

    private static boolean isBucketPlacementMethod(int access, String methodName, String descriptor) {
        if ((access & Opcodes.ACC_STATIC) != 0) {
            // Static methods are refused because the slot numbers used above assume slot 0 holds
            // the item instance.
            return false;
        }
        if (PLACE_METHOD_DESCRIPTOR.equals(descriptor)
                || "tryPlaceContainedLiquid".equals(methodName)
                || "func_180616_a".equals(methodName)) {
            return true;
        }
        Type[] arguments = Type.getArgumentTypes(descriptor);
        // The fallback needs exactly three arguments and a boolean return; the loop then rejects
        // any primitive or array argument.
        if (arguments.length != 3 || Type.getReturnType(descriptor).getSort() != Type.BOOLEAN) {
            return false;
        }
        for (Type argument : arguments) {
            if (argument.getSort() != Type.OBJECT) {
                return false;
            }
        }
        return true;
    }
}
