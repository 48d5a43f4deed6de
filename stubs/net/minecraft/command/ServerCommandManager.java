// Stand-in for Minecraft 1.12.2's ServerCommandManager: the server's commands (vanilla ones a test needs, plus the mods') and their feedback.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public class ServerCommandManager extends CommandHandler implements ICommandListener {
    private final MinecraftServer server;

    public ServerCommandManager(MinecraftServer server) {
        this.server = server;
        for (ICommand c : new ICommand[]{new CommandGive(), new CommandSummon(), new CommandSetBlock(), new CommandTP(), new CommandKill(), new CommandTime(), new CommandWeather(), new CommandGameMode(), new CommandEffect(), new AdvancementCommand(), new CommandHelp()}) registerCommand(c);
        CommandBase.setCommandListener(this);
    }

    @Override protected MinecraftServer getServer() { return server; }

    /**
     * Vanilla withholds the sender's copy when flag bit 1 is set and echoes it to operators; here
     * bit 1 makes the sender's copy gray and italic.
     */
    @Override public void notifyListener(ICommandSender sender, ICommand command, int flags, String key, Object... args) {
        if (!sender.sendCommandFeedback() && sender != server) return;
        TextComponentTranslation t = new TextComponentTranslation(key, args);
        if ((flags & 1) == 1) t.func_150256_b().setColor(TextFormatting.GRAY).setItalic(true);
        sender.func_145747_a(t);
    }
}
