// Stand-in for Minecraft 1.12.2's WrongUsageException: shown as "commands.generic.usage" around the usage text.
package net.minecraft.command;

public class WrongUsageException extends SyntaxErrorException {
    public WrongUsageException(String message, Object... objects) { super(message, objects); }
}
