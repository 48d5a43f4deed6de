/*
 * Rewrites BlockFire as it loads so that the method matched by isBurnMethod starts by passing its
 * world, position and facing arguments to ExplosionRepairManager.recordFireBurnAttempt. Other
 * classes and methods pass through unchanged. Matching uses the exact descriptor or known names,
 * then a six-argument shape fallback, and the class's original bytes are returned if nothing
 * matched.
 */
package fenverio.wizardry_tales.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class FireBlockTransformer implements IClassTransformer {
    private static final String TARGET_CLASS = "net.minecraft.block.BlockFire";
    private static final String BURN_METHOD_DESCRIPTOR =
            "(Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;ILjava/util/Random;ILnet/minecraft/util/EnumFacing;)V";
    private static final String FIRE_HOOK = "fenverio/wizardry_tales/events/ExplosionRepairManager";
    /**
     * Object parameters keep the call descriptor valid whatever names the passed classes carry at
     * runtime.
     */
    private static final String FIRE_HOOK_DESCRIPTOR =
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
                if (!isBurnMethod(access, methodName, descriptor)) {
                    return method;
                }
                return new MethodVisitor(Opcodes.ASM5, method) {
                    @Override
                    public void visitCode() {
                        super.visitCode();
                        // Pass the world, position and facing arguments to the hook
                        super.visitVarInsn(Opcodes.ALOAD, 1);
                        super.visitVarInsn(Opcodes.ALOAD, 2);
                        // Slot 6 is the facing argument: slot 0 is this, then World 1, BlockPos 2,
                        // int 3, Random 4 and int 5, each taking one slot.
                        super.visitVarInsn(Opcodes.ALOAD, 6);
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, FIRE_HOOK,
                                "recordFireBurnAttempt", FIRE_HOOK_DESCRIPTOR, false);
                        changed[0] = true;
                    }
                };
            }
        };
        reader.accept(visitor, 0);

        if (changed[0]) {
            System.out.println("[WizardryTales] Installed fire-damage capture in BlockFire.tryCatchFire.");
        } else if (TARGET_CLASS.equals(className)) {
            System.out.println("[WizardryTales] Could not find BlockFire.tryCatchFire to install fire-damage capture.");
        }
        // When nothing matched, the original bytes are returned rather than a rewritten copy.
        return changed[0] ? writer.toByteArray() : basicClass;
    }

    private static boolean isBurnMethod(int access, String methodName, String descriptor) {
        // Static methods are refused because the slot numbers above assume slot 0 holds this; in a
        // static method every argument would sit one slot lower.
        if ((access & Opcodes.ACC_STATIC) != 0) {
            return false;
        }
        if (BURN_METHOD_DESCRIPTOR.equals(descriptor)
                || "tryCatchFire".equals(methodName) || "func_176536_a".equals(methodName)) {
            return true;
        }
        // Fallback by shape: six arguments in the order object, object, int, java.util.Random,
        // int, object, with any return type.
        Type[] arguments = Type.getArgumentTypes(descriptor);
        return arguments.length == 6
                && arguments[0].getSort() == Type.OBJECT
                && arguments[1].getSort() == Type.OBJECT
                && arguments[2].getSort() == Type.INT
                && arguments[3].getSort() == Type.OBJECT
                && "java/util/Random".equals(arguments[3].getInternalName())
                && arguments[4].getSort() == Type.INT
                && arguments[5].getSort() == Type.OBJECT;
    }
}
