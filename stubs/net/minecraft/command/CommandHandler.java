// Stand-in for Minecraft 1.12.2's CommandHandler: runs a command line with permission checks and completes it.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public abstract class CommandHandler implements ICommandManager {
    private final Map<String, ICommand> commandMap = new HashMap<>();
    private final Set<ICommand> commandSet = new HashSet<>();

    protected abstract MinecraftServer getServer();

    /**
     * Words in isUsernameIndex positions are never expanded into one run per matched player. No
     * Forge command event is posted either, so the result is at most 1, where the game returns the
     * number of successful runs.
     */
    @Override public int executeCommand(ICommandSender sender, String rawCommand) {
        rawCommand = rawCommand.trim();
        if (rawCommand.startsWith("/")) rawCommand = rawCommand.substring(1);
        String[] parts = rawCommand.split(" ");
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        ICommand command = commandMap.get(parts[0]);
        if (command == null) { error(sender, new TextComponentTranslation("commands.generic.notFound")); return 0; }
        if (!command.func_184882_a(getServer(), sender)) { error(sender, new TextComponentTranslation("commands.generic.permission")); return 0; }
        return tryExecute(sender, args, command, rawCommand) ? 1 : 0;
    }

    protected boolean tryExecute(ICommandSender sender, String[] args, ICommand command, String input) {
        try {
            command.func_184881_a(getServer(), sender, args);
            return true;
        } catch (WrongUsageException e) {
            error(sender, new TextComponentTranslation("commands.generic.usage", new TextComponentTranslation(e.getMessage(), e.getErrorObjects())));
        } catch (CommandException e) {
            error(sender, new TextComponentTranslation(e.getMessage(), e.getErrorObjects()));
        } catch (Throwable t) {
            error(sender, new TextComponentTranslation("commands.generic.exception"));
            org.apache.logging.log4j.LogManager.getLogger().error("Couldn't process command: " + input, t);
        }
        return false;
    }

    private static void error(ICommandSender sender, TextComponentTranslation message) {
        message.func_150256_b().setColor(TextFormatting.RED);
        sender.func_145747_a(message);
    }

    public ICommand registerCommand(ICommand command) {
        commandMap.put(command.func_71517_b(), command);
        commandSet.add(command);
        for (String alias : command.getAliases()) commandMap.putIfAbsent(alias, command);
        return command;
    }

    @Override public List<String> getTabCompletions(ICommandSender sender, String input, @Nullable BlockPos pos) {
        String[] parts = input.split(" ", -1);
        String name = parts[0].startsWith("/") ? parts[0].substring(1) : parts[0];
        List<String> out = new ArrayList<>();
        if (parts.length == 1) {
            for (Map.Entry<String, ICommand> e : commandMap.entrySet())
                if (CommandBase.doesStringStartWith(name, e.getKey()) && e.getValue().func_184882_a(getServer(), sender)) out.add(e.getKey());
            out.sort(null);
            return out;
        }
        ICommand command = commandMap.get(name);
        if (command != null && command.func_184882_a(getServer(), sender)) return command.func_184883_a(getServer(), sender, Arrays.copyOfRange(parts, 1, parts.length), pos);
        return out;
    }

    @Override public List<ICommand> getPossibleCommands(ICommandSender sender) {
        List<ICommand> out = new ArrayList<>();
        for (ICommand c : commandSet) if (c.func_184882_a(getServer(), sender)) out.add(c);
        return out;
    }

    @Override public Map<String, ICommand> getCommands() { return commandMap; }
}
