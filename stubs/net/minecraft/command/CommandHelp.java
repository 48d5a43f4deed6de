// Stand-in for Minecraft 1.12.2's /help: lists the usage of the commands the sender may run.
package net.minecraft.command;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;

public class CommandHelp extends CommandBase {
    @Override public String func_71517_b() { return "help"; }
    @Override public int func_82362_a() { return 0; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.help.usage"; }
    @Override public List<String> getAliases() { return java.util.Collections.singletonList("?"); }

    /**
     * Every usage line is printed at once and any arguments are ignored; the game's /help pages
     * the list seven at a time, takes a page number or command name, and prints a header.
     */
    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        List<ICommand> commands = server.getCommandManager().getPossibleCommands(sender);
        commands.sort(null);
        for (ICommand c : commands) sender.func_145747_a(new TextComponentTranslation(c.func_71518_a(sender)));
    }
}
