/*
 * Rewrites the Chunk class as it loads so that its block-setting method begins with a static call
 * to ExplosionRepairManager.recordModdedBlockRemoval, passing the chunk, the position and the new
 * state. Every other class is returned untouched. The method is found by descriptor or name, with
 * a shape-based fallback, and the original bytes are kept when nothing matched.
 */
package fenverio.wizardry_tales.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class ChunkBlockRemovalTransformer implements IClassTransformer {
    private static final String TARGET_CLASS = "net.minecraft.world.chunk.Chunk";
    private static final String SET_BLOCK_STATE_DESCRIPTOR =
            "(Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/state/IBlockState;)Lnet/minecraft/block/state/IBlockState;";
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
        // Falls back to the raw name when no transformed name is supplied.
        String className = transformedName == null ? name : transformedName;
        if (!TARGET_CLASS.equals(className) || basicClass == null) {
            return basicClass;
        }

        ClassReader reader = new ClassReader(basicClass);
        // COMPUTE_MAXS recomputes the maximum stack size for the three pushed arguments; the call
        // returns void and leaves the stack empty, so the method's existing frames still hold.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        // A one-element array is used because the anonymous visitors can only capture effectively
        // final locals, yet they must report a match back.
        final boolean[] changed = { false };
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String methodName, String descriptor,
                                             String signature, String[] exceptions) {
                MethodVisitor method = super.visitMethod(access, methodName, descriptor, signature, exceptions);
                if (!isSetBlockStateMethod(access, methodName, descriptor)) {
                    return method;
                }
                return new MethodVisitor(Opcodes.ASM5, method) {
                    @Override
                    public void visitCode() {
                        super.visitCode();
                        // Pass the chunk, position and new state to the hook before the original body runs
                        super.visitVarInsn(Opcodes.ALOAD, 0);
                        super.visitVarInsn(Opcodes.ALOAD, 1);
                        super.visitVarInsn(Opcodes.ALOAD, 2);
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, RESTORE_MANAGER,
                                "recordModdedBlockRemoval", HOOK_DESCRIPTOR, false);
                        changed[0] = true;
                    }
                };
            }
        };
        reader.accept(visitor, 0);

        if (changed[0]) {
            System.out.println("[WizardryTales] Installed modded block-removal capture in Chunk.setBlockState.");
        } else if (TARGET_CLASS.equals(className)) {
            System.out.println("[WizardryTales] Could not find Chunk.setBlockState to install modded destruction capture.");
        }
        // When nothing matched, the original bytes are returned rather than a rewritten copy.
        return changed[0] ? writer.toByteArray() : basicClass;
    }

    private static boolean isSetBlockStateMethod(int access, String methodName, String descriptor) {
        // Static methods are skipped because the injected code reads slot 0 as the chunk instance.
        if ((access & Opcodes.ACC_STATIC) != 0) {
            return false;
        }
        if (SET_BLOCK_STATE_DESCRIPTOR.equals(descriptor)
                || "setBlockState".equals(methodName) || "func_177436_a".equals(methodName)) {
            return true;
        }
        // Fallback: any non-static method with exactly two non-array object arguments and an
        // object return matches, so each such method in Chunk gets the hook.
        Type[] arguments = Type.getArgumentTypes(descriptor);
        return arguments.length == 2
                && arguments[0].getSort() == Type.OBJECT
                && arguments[1].getSort() == Type.OBJECT
                && Type.getReturnType(descriptor).getSort() == Type.OBJECT;
    }
}
