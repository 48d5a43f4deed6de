// Stand-in for Minecraft 1.12.2's CommandBase: permission check and the parsing/completion helpers commands call.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public abstract class CommandBase implements ICommand {
    private static ICommandListener commandListener;

    public int func_82362_a() { return 4; }
    @Override public List<String> getAliases() { return Collections.emptyList(); }
    @Override public boolean func_184882_a(MinecraftServer server, ICommandSender sender) { return sender.canUseCommand(func_82362_a(), func_71517_b()); }
    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) { return Collections.emptyList(); }
    @Override public boolean isUsernameIndex(String[] args, int index) { return false; }
    @Override public int compareTo(ICommand o) { return func_71517_b().compareTo(o.func_71517_b()); }

    public static int parseInt(String input) throws NumberInvalidException {
        try { return Integer.parseInt(input); } catch (NumberFormatException e) { throw new NumberInvalidException("commands.generic.num.invalid", input); }
    }

    public static int parseInt(String input, int min) throws NumberInvalidException { return parseInt(input, min, Integer.MAX_VALUE); }

    public static int parseInt(String input, int min, int max) throws NumberInvalidException {
        int i = parseInt(input);
        if (i < min) throw new NumberInvalidException("commands.generic.num.tooSmall", i, min);
        if (i > max) throw new NumberInvalidException("commands.generic.num.tooBig", i, max);
        return i;
    }

    public static double parseDouble(String input) throws NumberInvalidException {
        try { double d = Double.parseDouble(input); if (Double.isFinite(d)) return d; } catch (NumberFormatException ignored) { }
        throw new NumberInvalidException("commands.generic.num.invalid", input);
    }

    public static double parseDouble(double base, String input, boolean centerBlock) throws NumberInvalidException {
        boolean rel = input.startsWith("~");
        String n = rel ? input.substring(1) : input;
        double d = rel ? base : 0;
        if (!n.isEmpty()) { d += parseDouble(n); if (!rel && centerBlock && !n.contains(".")) d += 0.5; }
        return d;
    }

    public static boolean parseBoolean(String input) throws CommandException {
        if ("true".equals(input) || "1".equals(input)) return true;
        if ("false".equals(input) || "0".equals(input)) return false;
        throw new CommandException("commands.generic.boolean.invalid", input);
    }

    /**
     * The coordinates are not range-checked here; the game's version bounds them, for example y to
     * 0 through 256.
     */
    public static BlockPos parseBlockPos(ICommandSender sender, String[] args, int start, boolean centerBlock) throws NumberInvalidException {
        BlockPos p = sender.func_180425_c();
        return new BlockPos(parseDouble(p.func_177958_n(), args[start], centerBlock), parseDouble(p.func_177956_o(), args[start + 1], false), parseDouble(p.func_177952_p(), args[start + 2], centerBlock));
    }

    public static EntityPlayerMP getCommandSenderAsPlayer(ICommandSender sender) throws PlayerNotFoundException {
        if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
        throw new PlayerNotFoundException("commands.generic.player.unspecified");
    }

    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String target) throws PlayerNotFoundException {
        List<EntityPlayerMP> players = server.func_184103_al().func_181057_v();
        EntityPlayerMP p = server.func_184103_al().func_152612_a(target);
        if (p == null) try { p = server.func_184103_al().func_177451_a(UUID.fromString(target)); } catch (IllegalArgumentException ignored) { }
        if (p == null && target.startsWith("@s") && sender.getCommandSenderEntity() instanceof EntityPlayerMP) p = (EntityPlayerMP) sender.getCommandSenderEntity();
        else if (p == null && target.startsWith("@") && !target.startsWith("@e") && !players.isEmpty()) {
            Vec3d at = sender.func_174791_d();
            p = target.startsWith("@r") ? players.get(new java.util.Random().nextInt(players.size())) : players.get(0);
            for (EntityPlayerMP o : players) if (target.startsWith("@p") && o.func_70092_e(at.field_72450_a, at.field_72448_b, at.field_72449_c) < p.func_70092_e(at.field_72450_a, at.field_72448_b, at.field_72449_c)) p = o;
        }
        if (p == null) throw new PlayerNotFoundException("commands.generic.player.notFound", target);
        return p;
    }

    public static Entity getEntity(MinecraftServer server, ICommandSender sender, String target) throws CommandException {
        try { return func_184888_a(server, sender, target); } catch (PlayerNotFoundException ignored) { }
        if (target.startsWith("@s") && sender.getCommandSenderEntity() != null) return sender.getCommandSenderEntity();
        try {
            UUID id = UUID.fromString(target);
            for (World w : server.worlds) for (Entity e : w.field_72996_f) if (id.equals(e.func_110124_au())) return e;
        } catch (IllegalArgumentException ignored) { }
        throw new EntityNotFoundException("commands.generic.entity.notFound", target);
    }

    public static Item getItemByText(ICommandSender sender, String id) throws NumberInvalidException {
        Item item = Item.func_111206_d(id);
        if (item == null) throw new NumberInvalidException("commands.give.item.notFound", id);
        return item;
    }

    public static Block getBlockByText(ICommandSender sender, String id) throws NumberInvalidException {
        ResourceLocation rl = new ResourceLocation(id);
        if (!ForgeRegistries.BLOCKS.containsKey(rl)) throw new NumberInvalidException("commands.setblock.notFound", id);
        return ForgeRegistries.BLOCKS.getValue(rl);
    }

    public static String buildString(String[] args, int index) { return String.join(" ", java.util.Arrays.copyOfRange(args, index, args.length)); }

    public static boolean doesStringStartWith(String original, String region) { return region.regionMatches(true, 0, original, 0, original.length()); }

    public static List<String> func_71530_a(String[] args, String... possibilities) { return func_175762_a(args, Arrays.asList(possibilities)); }

    public static List<String> func_175762_a(String[] args, Collection<?> possibilities) {
        String last = args[args.length - 1];
        List<String> out = new ArrayList<>();
        for (Object o : possibilities) {
            String s = o instanceof ResourceLocation ? o.toString() : String.valueOf(o);
            if (doesStringStartWith(last, s) || o instanceof ResourceLocation && doesStringStartWith(last, ((ResourceLocation) o).func_110623_a())) out.add(s);
        }
        return out;
    }

    public static List<String> getTabCompletionCoordinate(String[] args, int index, @Nullable BlockPos pos) {
        if (pos == null) return Collections.singletonList("~");
        int i = args.length - 1 - index;
        return Collections.singletonList(String.valueOf(i == 0 ? pos.func_177958_n() : i == 1 ? pos.func_177956_o() : pos.func_177952_p()));
    }

    public static void notifyCommandListener(ICommandSender sender, ICommand command, String key, Object... args) { notifyCommandListener(sender, command, 0, key, args); }

    public static void notifyCommandListener(ICommandSender sender, ICommand command, int flags, String key, Object... args) {
        if (commandListener != null) commandListener.notifyListener(sender, command, flags, key, args);
    }

    public static void setCommandListener(ICommandListener listener) { commandListener = listener; }
}
