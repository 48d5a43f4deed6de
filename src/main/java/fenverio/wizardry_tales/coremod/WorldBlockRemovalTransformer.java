/*
 * Injects a call at the start of World's setBlockState so that
 * ExplosionRepairManager.recordModdedBlockRemoval receives the world, position and state before
 * the original body runs. isSetBlockStateMethod picks instance methods by exact descriptor, by
 * name or by a looser (object, object, int) -> boolean shape. Each chosen method gets the call
 * prepended and then runs its own body unchanged. A console line reports whether the hook went in,
 * and the original bytes are returned when nothing matched.
 */
package fenverio.wizardry_tales.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class WorldBlockRemovalTransformer implements IClassTransformer
{
    private static final String TARGET_CLASS = "net.minecraft.world.World";
    private static final String SET_BLOCK_STATE_DESCRIPTOR =
            "(Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/state/IBlockState;I)Z";
    private static final String RESTORE_MANAGER =
            "fenverio/wizardry_tales/events/ExplosionRepairManager";
    /**
     * Every parameter is typed Object, so the loaded references can be passed without casts
     * whatever their declared types.
     */
    private static final String HOOK_DESCRIPTOR =
            "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass)
    {
        String className = transformedName != null ? transformedName : name;
        if (!TARGET_CLASS.equals(className) || basicClass == null)
        {
            return basicClass;
        }

        ClassReader reader = new ClassReader(basicClass);
        // COMPUTE_MAXS covers the three extra references pushed. No frame is needed because the
        // inserted code has no branch.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        boolean[] changed = new boolean[] { false };
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer)
        {
            @Override
            public MethodVisitor visitMethod(int access, final String methodName, final String desc,
                                             String signature, String[] exceptions)
            {
                MethodVisitor mv = super.visitMethod(access, methodName, desc, signature, exceptions);
                if (!isSetBlockStateMethod(access, methodName, desc))
                {
                    return mv;
                }

                return new MethodVisitor(Opcodes.ASM5, mv)
                {
                    @Override
                    public void visitCode()
                    {
                        super.visitCode();
                        // ExplosionRepairManager.recordModdedBlockRemoval(this, pos, state);
                        super.visitVarInsn(Opcodes.ALOAD, 0);
                        super.visitVarInsn(Opcodes.ALOAD, 1);
                        super.visitVarInsn(Opcodes.ALOAD, 2);
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, RESTORE_MANAGER,
                                "recordModdedBlockRemoval",
                                HOOK_DESCRIPTOR, false);
                        changed[0] = true;
                    }
                };
            }
        };

        reader.accept(visitor, 0);
        // A message is printed either way, so the log shows whether the capture was installed.
        if (changed[0])
        {
            System.out.println("[WizardryTales] Installed modded block-removal capture in World.setBlockState.");
        }
        else if (TARGET_CLASS.equals(className))
        {
            System.out.println("[WizardryTales] Could not find World.setBlockState to install modded destruction capture.");
        }
        return changed[0] ? writer.toByteArray() : basicClass;
    }

    private static boolean isSetBlockStateMethod(int access, String name, String desc)
    {
        // Static methods are refused because the injected ALOAD 0 must load this.
        if ((access & Opcodes.ACC_STATIC) != 0)
        {
            return false;
        }
        // Any one of the exact descriptor or the two names is enough; a name match ignores the
        // descriptor.
        if (SET_BLOCK_STATE_DESCRIPTOR.equals(desc)
                || "setBlockState".equals(name)
                || "func_180501_a".equals(name))
        {
            return true;
        }

        // Fall back to the shape (Object, Object, int) -> boolean
        Type[] args = Type.getArgumentTypes(desc);
        // For example, (Lx;Ly;I)Z passes while (Lx;II)Z fails on its second parameter. Because of
        // this fallback, more than one method in World may receive the hook.
        return args.length == 3
                && args[0].getSort() == Type.OBJECT
                && args[1].getSort() == Type.OBJECT
                && args[2].getSort() == Type.INT
                && Type.getReturnType(desc).getSort() == Type.BOOLEAN;
    }
}
