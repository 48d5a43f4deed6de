// Stand-in for Minecraft 1.12.2's ICommandListener: where command feedback goes.
package net.minecraft.command;

public interface ICommandListener {
    void notifyListener(ICommandSender sender, ICommand command, int flags, String translationKey, Object... args);
}
