/*
 * Makes EntityLivingBase.updatePotionEffects act as if the entity were never invisible by
 * rewriting its calls to isInvisible. Only the no-argument void method with one of the two names
 * is visited. Inside it, each call named isInvisible or func_82150_aj with a ()Z descriptor
 * becomes a constant false, and the class is rewritten only if such a call was found.
 */
package fenverio.wizardry_tales.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class PotionParticleTransformer implements IClassTransformer
{
    private static final String TARGET_CLASS = "net.minecraft.entity.EntityLivingBase";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass)
    {
        String className = transformedName != null ? transformedName : name;
        if (!TARGET_CLASS.equals(className) || basicClass == null)
        {
            return basicClass;
        }

        ClassReader reader = new ClassReader(basicClass);
        // Flags are 0 because the replacement adds no branches and never raises the stack height,
        // so the existing max values and frames stay valid.
        ClassWriter writer = new ClassWriter(reader, 0);
        boolean[] changed = new boolean[] { false };
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer)
        {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions)
            {
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                if (!("updatePotionEffects".equals(name) || "func_70679_bo".equals(name))
                        || !"()V".equals(desc))
                {
                    return mv;
                }

                return new MethodVisitor(Opcodes.ASM5, mv)
                {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf)
                    {
                        // Replace the isInvisible() call with a constant false
                        if (("isInvisible".equals(name) || "func_82150_aj".equals(name)) && "()Z".equals(desc))
                        {
                            // POP discards the receiver the call would have consumed, and ICONST_0
                            // stands in for its boolean result, leaving the stack as it would be
                            // after the call.
                            super.visitInsn(Opcodes.POP);
                            super.visitInsn(Opcodes.ICONST_0);
                            changed[0] = true;
                            return;
                        }
                        super.visitMethodInsn(opcode, owner, name, desc, itf);
                    }
                };
            }
        };

        reader.accept(visitor, 0);
        return changed[0] ? writer.toByteArray() : basicClass;
    }
}
