/*
 * Rewrites WorldClient, SoundManager and SoundHandler as they load so that sound playback can be
 * cancelled by a static check in MuteVisualHandler. transform picks the target class, and a
 * ClassVisitor hands each method to four name or descriptor matchers. A matched method gets a
 * guard prepended in visitCode: the guard calls isMutedAt with the sound position, or
 * shouldMuteSound with the first argument, and returns at once when the answer is true. A
 * one-element flag array records whether any method changed, and the original bytes are returned
 * when none did.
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

public final class MuteSoundTransformer implements IClassTransformer
{
    private static final String WORLD_CLIENT = "net.minecraft.client.multiplayer.WorldClient";
    private static final String SOUND_MANAGER = "net.minecraft.client.audio.SoundManager";
    private static final String SOUND_HANDLER = "net.minecraft.client.audio.SoundHandler";
    /**
     * Slash-separated internal name, as the INVOKESTATIC instructions below need, unlike the
     * dotted names above that are compared with the class name.
     */
    private static final String MUTE_CHECK = "fenverio/wizardry_tales/client/MuteVisualHandler";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass)
    {
        // transformedName is preferred; name is used only when it is null.
        String className = transformedName != null ? transformedName : name;
        boolean worldClient = WORLD_CLIENT.equals(className);
        boolean soundManager = SOUND_MANAGER.equals(className);
        boolean soundHandler = SOUND_HANDLER.equals(className);
        // Any other class, or a null byte array, is passed through unchanged.
        if ((!worldClient && !soundManager && !soundHandler) || basicClass == null)
        {
            return basicClass;
        }

        ClassReader reader = new ClassReader(basicClass);
        // COMPUTE_MAXS lets the writer raise the max stack for the injected pushes, where three
        // doubles take six slots. Frames are not computed, which is why the guard writes its own
        // frame.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        // A one-element array, because the anonymous visitors can capture only effectively final
        // locals yet must report a change back here.
        boolean[] changed = new boolean[] { false };
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer)
        {
            @Override
            public MethodVisitor visitMethod(int access, final String methodName, final String desc, String signature, String[] exceptions)
            {
                MethodVisitor mv = super.visitMethod(access, methodName, desc, signature, exceptions);
                // These flags decide which guard is injected. The two WorldClient checks can't
                // both hold, because one needs an object as its first argument and the other a
                // double.
                final boolean playerSound = worldClient && isPlayerSoundMethod(desc);
                final boolean positionalSound = worldClient && isPositionalSoundMethod(desc);
                final boolean managedSound = soundManager && isSoundManagerMethod(methodName, desc);
                final boolean handledSound = soundHandler && isSoundHandlerMethod(methodName, desc);
                // Methods matching no check keep the writer's own visitor, so their code is copied
                // as is.
                if (!playerSound && !positionalSound && !managedSound && !handledSound) return mv;

                return new MethodVisitor(Opcodes.ASM5, mv)
                {
                    @Override
                    public void visitCode()
                    {
                        // The guard is emitted right after visitCode, before any original
                        // instruction, so it runs first on every call.
                        super.visitCode();
                        Label cont = new Label();
                        if (playerSound)
                        {
                            // if (MuteVisualHandler.isMutedAt(x, y, z)) return;
                            // Slot 1 is the player, so x, y and z sit in slots 2, 4 and 6.
                            super.visitVarInsn(Opcodes.DLOAD, 2);
                            super.visitVarInsn(Opcodes.DLOAD, 4);
                            super.visitVarInsn(Opcodes.DLOAD, 6);
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, MUTE_CHECK, "isMutedAt", "(DDD)Z", false);
                        }
                        else if (positionalSound)
                        {
                            // if (MuteVisualHandler.isMutedAt(x, y, z)) return;
                            super.visitVarInsn(Opcodes.DLOAD, 1);
                            super.visitVarInsn(Opcodes.DLOAD, 3);
                            super.visitVarInsn(Opcodes.DLOAD, 5);
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, MUTE_CHECK, "isMutedAt", "(DDD)Z", false);
                        }
                        else
                        {
                            // if (MuteVisualHandler.shouldMuteSound(sound)) return;
                            super.visitVarInsn(Opcodes.ALOAD, 1);
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, MUTE_CHECK, "shouldMuteSound", "(Ljava/lang/Object;)Z", false);
                        }

                        // If true -> fall through to early RETURN
                        super.visitJumpInsn(Opcodes.IFEQ, cont);
                        // A bare RETURN is valid because every matcher accepts only void methods.
                        super.visitInsn(Opcodes.RETURN);
                        super.visitLabel(cont);
                        // The jump target needs a stack map frame because frames are not
                        // recomputed. F_SAME fits because the locals are still just the arguments
                        // and IFEQ has already consumed the boolean, leaving the stack empty.
                        super.visitFrame(Opcodes.F_SAME, 0, null, 0, null);
                        changed[0] = true;
                    }
                };
            }
        };

        reader.accept(visitor, 0);
        // Unchanged classes return their original bytes rather than a re-serialised copy.
        return changed[0] ? writer.toByteArray() : basicClass;
    }

    /**
     * Matches void methods with eight parameters whose first is an object and whose next three are
     * doubles; the last four types are not checked.
     */
    private static boolean isPlayerSoundMethod(String desc)
    {
        Type[] args = Type.getArgumentTypes(desc);
        return Type.VOID_TYPE.equals(Type.getReturnType(desc))
                && args.length == 8
                && args[0].getSort() == Type.OBJECT
                && args[1].equals(Type.DOUBLE_TYPE)
                && args[2].equals(Type.DOUBLE_TYPE)
                && args[3].equals(Type.DOUBLE_TYPE);
    }

    /**
     * Matches only the exact shape (double, double, double, object, object, float, float, boolean)
     * returning void, with the coordinates first.
     */
    private static boolean isPositionalSoundMethod(String desc)
    {
        Type[] args = Type.getArgumentTypes(desc);
        return Type.VOID_TYPE.equals(Type.getReturnType(desc))
                && args.length == 8
                && args[0].equals(Type.DOUBLE_TYPE)
                && args[1].equals(Type.DOUBLE_TYPE)
                && args[2].equals(Type.DOUBLE_TYPE)
                && args[3].getSort() == Type.OBJECT
                && args[4].getSort() == Type.OBJECT
                && args[5].equals(Type.FLOAT_TYPE)
                && args[6].equals(Type.FLOAT_TYPE)
                && args[7].equals(Type.BOOLEAN_TYPE);
    }

    /**
     * Requires one of three names, a void return and a single object parameter. The parameter's
     * type is not checked, which is why shouldMuteSound takes an Object.
     */
    private static boolean isSoundManagerMethod(String methodName, String desc)
    {
        Type[] args = Type.getArgumentTypes(desc);
        boolean playMethod = "playSound".equals(methodName)
                || "func_148611_c".equals(methodName)
                || "b".equals(methodName);
        return playMethod
                && Type.VOID_TYPE.equals(Type.getReturnType(desc))
                && args.length == 1
                && args[0].getSort() == Type.OBJECT;
    }

    private static boolean isSoundHandlerMethod(String methodName, String desc)
    {
        Type[] args = Type.getArgumentTypes(desc);
        boolean playMethod = "playSound".equals(methodName)
                || "func_147682_a".equals(methodName)
                || "a".equals(methodName);
        // Returning early here means getInternalName below is only ever called on an object type.
        if (!playMethod
                || !Type.VOID_TYPE.equals(Type.getReturnType(desc))
                || args.length != 1
                || args[0].getSort() != Type.OBJECT)
        {
            return false;
        }

        String internalName = args[0].getInternalName();
        // Unlike the SoundManager matcher, the parameter type itself must also be one of two
        // names.
        return "net/minecraft/client/audio/ISound".equals(internalName)
                || "cgt".equals(internalName);
    }
}
