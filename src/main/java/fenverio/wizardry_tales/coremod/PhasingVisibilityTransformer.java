/*
 * Makes chunk visibility queries in SetVisibility and CompiledChunk report visible whenever
 * PhasingViewHandler.isPhasing() is true. Each method in those classes named isVisible or
 * func_178617_a, or whose descriptor passes isVisibilityQuery, gets a guard prepended. The guard
 * returns true while phasing and otherwise falls through to the method's own body. The original
 * bytes come back when no method matched.
 */
package fenverio.wizardry_tales.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class PhasingVisibilityTransformer implements IClassTransformer
{
    private static final String SET_VISIBILITY_CLASS =
            "net.minecraft.client.renderer.chunk.SetVisibility";
    private static final String COMPILED_CHUNK_CLASS =
            "net.minecraft.client.renderer.chunk.CompiledChunk";
    private static final String PHASING_CHECK =
            "fenverio/wizardry_tales/client/PhasingViewHandler";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass)
    {
        String className = transformedName != null ? transformedName : name;
        if ((!SET_VISIBILITY_CLASS.equals(className)
                && !COMPILED_CHUNK_CLASS.equals(className))
                || basicClass == null)
        {
            return basicClass;
        }

        ClassReader reader = new ClassReader(basicClass);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        boolean[] changed = new boolean[] { false };
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer)
        {
            @Override
            public MethodVisitor visitMethod(int access, final String methodName, final String desc,
                                             String signature, String[] exceptions)
            {
                MethodVisitor mv = super.visitMethod(access, methodName, desc, signature, exceptions);
                // A name match is accepted whatever the descriptor. Otherwise the descriptor alone
                // decides, so every method in the two classes with that shape is guarded.
                if (!"isVisible".equals(methodName)
                        && !"func_178617_a".equals(methodName)
                        && !isVisibilityQuery(desc))
                {
                    return mv;
                }

                return new MethodVisitor(Opcodes.ASM5, mv)
                {
                    @Override
                    public void visitCode()
                    {
                        super.visitCode();
                        // if (PhasingViewHandler.isPhasing()) return true;
                        Label vanillaVisibility = new Label();
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, PHASING_CHECK,
                                "isPhasing", "()Z", false);
                        // IFEQ branches to the original code when isPhasing gives 0. Any non-zero
                        // result falls through to return 1, which is true for a boolean method.
                        super.visitJumpInsn(Opcodes.IFEQ, vanillaVisibility);
                        super.visitInsn(Opcodes.ICONST_1);
                        super.visitInsn(Opcodes.IRETURN);
                        super.visitLabel(vanillaVisibility);
                        // The branch target needs a frame because COMPUTE_MAXS does not build
                        // frames. F_SAME holds because the stack is empty and no locals were
                        // added.
                        super.visitFrame(Opcodes.F_SAME, 0, null, 0, null);
                        changed[0] = true;
                    }
                };
            }
        };

        reader.accept(visitor, 0);
        return changed[0] ? writer.toByteArray() : basicClass;
    }

    /**
     * Accepts a boolean method taking two parameters of one and the same object type, shape (A, A)
     * -> boolean. Two different types, or any primitive, fail.
     */
    private static boolean isVisibilityQuery(String desc)
    {
        Type[] args = Type.getArgumentTypes(desc);
        return Type.BOOLEAN_TYPE.equals(Type.getReturnType(desc))
                && args.length == 2
                && args[0].getSort() == Type.OBJECT
                && args[0].equals(args[1]);
    }
}
