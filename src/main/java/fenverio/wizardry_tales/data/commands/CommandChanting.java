/*
 * Implements the /chanting server command, which either edits the shared list of disabled chanting
 * features in the mod config or locks and unlocks Codex features for the player running it. Enable
 * and disable rewrite Tales.chanting.disabledPowers, sync the config through ConfigManager, then
 * call ChantingCodex.sync for every online player. Unlock and lock act only on the sending player
 * through ChantingCodex and leave the config untouched. Tab completion offers the same actions,
 * feature ids and the keyword everything.
 */
package fenverio.wizardry_tales.data.commands;

import fenverio.wizardry_tales.chanting.ChantingCodex;
import fenverio.wizardry_tales.data.Tales;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;

public final class CommandChanting extends CommandBase {
    @Override
    @Nonnull
    public String func_71517_b() {
        return "chanting";
    }

    @Override
    @Nonnull
    public String func_71518_a(@Nonnull ICommandSender sender) {
        return "/chanting <unlock|lock|enable|disable> <category.feature|feature|everything>";
    }

    @Override
    public int func_82362_a() {
        // Senders need permission level 2 to run this command.
        return 2;
    }

    @Override
    public void func_184881_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender, @Nonnull String[] args) throws CommandException {
        // The three-argument form is accepted only for unlock and lock, and only with everything
        // as the third word, as checked further down.
        if (args.length != 2 && args.length != 3) {
            throw new WrongUsageException(this.func_71518_a(sender));
        }

        // The action is matched case-insensitively, so ENABLE and enable behave the same.
        String action = args[0].toLowerCase(Locale.ROOT);
        boolean codexUnlock = "unlock".equals(action);
        boolean codexLock = "lock".equals(action);
        boolean enable = "enable".equals(action);
        boolean disable = "disable".equals(action);
        if (!codexUnlock && !codexLock && !enable && !disable) {
            throw new WrongUsageException(this.func_71518_a(sender));
        }
        if (!codexUnlock && !codexLock) {
            if (args.length != 2) {
                throw new WrongUsageException(this.func_71518_a(sender));
            }

            String key = args[1];
            // Existing entries are lowercased into an insertion-ordered set, which drops nulls and
            // duplicates but keeps the config order when written back.
            Set<String> disabled = new LinkedHashSet<>();
            if (Tales.chanting.disabledPowers != null) {
                for (String id : Tales.chanting.disabledPowers) {
                    if (id != null) {
                        disabled.add(id.toLowerCase(Locale.ROOT));
                    }
                }
            }

            // For everything, enable empties the list, including entries that match no known
            // feature, while disable adds every feature id to what is already there.
            if ("everything".equalsIgnoreCase(key)) {
                if (disable) {
                    for (ChantingCodex.Feature feature : ChantingCodex.getAllFeatures()) {
                        disabled.add(feature.id);
                    }
                } else {
                    disabled.clear();
                }
                Tales.chanting.disabledPowers = disabled.toArray(new String[0]);
                ConfigManager.sync("wizardry_tales", Config.Type.INSTANCE);
                syncDisabledFeatureState(server);
                sender.func_145747_a(new TextComponentString("Chanting features " + (disable ? "disabled." : "enabled.")));
                return;
            }

            // An unknown key stops the command before the config is changed.
            ChantingCodex.Feature feature = ChantingCodex.findFeature(key);
            if (feature == null) {
                throw new CommandException("Unknown chanting feature: " + key
                        + ". Use its tab id, such as powers.freeze, shapes.zone, parameters.delay, conditions.hit, cosmetics.hidden, or filters.filter_mobs.");
            }
            if (disable) {
                // feature.id is added as it is, not lowercased like the entries read from config.
                disabled.add(feature.id);
            } else {
                disabled.remove(feature.id.toLowerCase(Locale.ROOT));
                if (feature.category == ChantingCodex.Category.POWERS) {
                    // Powers may also be listed by bare name, so for powers.freeze this also
                    // removes freeze, the text after the first dot.
                    disabled.remove(feature.id.substring(feature.id.indexOf('.') + 1).toLowerCase(Locale.ROOT));
                }
            }
            Tales.chanting.disabledPowers = disabled.toArray(new String[0]);
            ConfigManager.sync("wizardry_tales", Config.Type.INSTANCE);
            syncDisabledFeatureState(server);
            sender.func_145747_a(new TextComponentString("Chanting feature " + feature.name + (disable ? " disabled." : " enabled.")));
            return;
        }
        if (args.length == 3 && !"everything".equalsIgnoreCase(args[2])) {
            throw new WrongUsageException(this.func_71518_a(sender));
        }
        // Codex changes act on a player, so console and command block senders are refused.
        if (!(sender instanceof EntityPlayerMP)) {
            throw new CommandException("Run unlock and lock as a player so the Codex has an owner.");
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;
        // With three arguments the second word is never looked up, so unlock x everything acts on
        // all features.
        if ("everything".equalsIgnoreCase(args[1]) || args.length == 3) {
            if (codexUnlock) {
                ChantingCodex.unlockEverything(player);
            } else {
                ChantingCodex.lockEverything(player);
            }
            sender.func_145747_a(new TextComponentString("Chanting Codex: all features " + (codexUnlock ? "unlocked." : "locked.")));
            return;
        }

        ChantingCodex.Feature feature = ChantingCodex.findFeature(args[1]);
        if (feature == null) {
            throw new CommandException("Unknown chanting feature: " + args[1] + ". Use a tab name such as powers.ignite or shapes.zone.");
        }
        if (codexUnlock) {
            ChantingCodex.unlock(player, feature);
        } else {
            ChantingCodex.lock(player, feature);
        }
        sender.func_145747_a(new TextComponentString("Chanting Codex: " + feature.name + (codexUnlock ? " unlocked." : " locked.")));
    }

    /**
     * Refreshes every player on the server's player list, so a config change reaches everyone
     * online and not just the sender.
     */
    private static void syncDisabledFeatureState(MinecraftServer server) {
        for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
            ChantingCodex.sync(player);
        }
    }

    @Override
    @Nonnull
    public List<String> func_184883_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender, String[] args, BlockPos pos) {
        if (args.length == 1) {
            return func_71530_a(args, "unlock", "lock", "enable", "disable");
        }
        if (args.length == 2) {
            List<String> choices = new ArrayList<>();
            // Enable and disable also complete display names, lowercased with spaces turned into
            // underscores, so a name such as Big Zone gives big_zone; unlock and lock complete
            // only ids.
            if ("enable".equalsIgnoreCase(args[0]) || "disable".equalsIgnoreCase(args[0])) {
                choices.add("everything");
                for (ChantingCodex.Feature feature : ChantingCodex.getAllFeatures()) {
                    choices.add(feature.id);
                    choices.add(feature.name.toLowerCase(Locale.ROOT).replace(" ", "_"));
                }
                return func_175762_a(args, choices);
            }
            choices.add("everything");
            for (ChantingCodex.Feature feature : ChantingCodex.getAllFeatures()) {
                choices.add(feature.id);
            }
            return func_175762_a(args, choices);
        }
        if (args.length == 3) {
            return func_71530_a(args, "everything");
        }
        // Anything past the third word falls back to the default completion.
        return super.func_184883_a(server, sender, args, pos);
    }
}
