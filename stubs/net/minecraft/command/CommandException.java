// Stand-in for Minecraft 1.12.2's CommandException: a translation key and its arguments, shown in red.
package net.minecraft.command;

public class CommandException extends Exception {
    private final Object[] errorObjects;

    public CommandException(String message, Object... objects) { super(message); errorObjects = objects; }
    public Object[] getErrorObjects() { return errorObjects; }
}
