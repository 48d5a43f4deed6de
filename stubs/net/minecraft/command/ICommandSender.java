// Stand-in for Minecraft 1.12.2's ICommandSender: who runs a command and receives its messages.
package net.minecraft.command;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public interface ICommandSender {
    String func_70005_c_();
    default ITextComponent func_145748_c_() { return new TextComponentString(func_70005_c_()); }
    default void func_145747_a(ITextComponent component) { }
    boolean canUseCommand(int permLevel, String commandName);
    default BlockPos func_180425_c() { return new BlockPos(0, 0, 0); }
    default Vec3d func_174791_d() { return new Vec3d(0, 0, 0); }
    World getEntityWorld();
    @Nullable default Entity getCommandSenderEntity() { return null; }
    default boolean sendCommandFeedback() { return false; }
    @Nullable MinecraftServer getServer();
}
