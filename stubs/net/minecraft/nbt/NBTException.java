// Stand-in for Minecraft 1.12.2's NBTException: a data tag that could not be read, with where reading stopped.
package net.minecraft.nbt;

public class NBTException extends Exception {
    public NBTException(String message, String json, int cursor) {
        super(message + " at: " + json.substring(Math.max(0, cursor - 35), Math.min(cursor, json.length())) + "<--[HERE]");
    }
}
