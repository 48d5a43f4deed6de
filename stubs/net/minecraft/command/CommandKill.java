// Stand-in for Minecraft 1.12.2's /kill: /kill [target].
package net.minecraft.command;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;

public class CommandKill extends CommandBase {
    @Override public String func_71517_b() { return "kill"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.kill.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        Entity e = args.length == 0 ? getCommandSenderAsPlayer(sender) : getEntity(server, sender, args[0]);
        // Every entity, living or not, is sent the out-of-world damage. The game calls the
        // entity's kill-command hook, which simply removes entities that are not living.
        e.func_70097_a(DamageSource.OUT_OF_WORLD, Float.MAX_VALUE);
        notifyCommandListener(sender, this, "commands.kill.successful", e.func_145748_c_());
    }

    @Override public boolean isUsernameIndex(String[] args, int index) { return index == 0; }
}
