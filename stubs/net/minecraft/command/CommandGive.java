// Stand-in for Minecraft 1.12.2's /give: /give <player> <item> [amount] [data] [dataTag].
package net.minecraft.command;

import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandGive extends CommandBase {
    @Override public String func_71517_b() { return "give"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.give.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("commands.give.usage");
        EntityPlayerMP player = func_184888_a(server, sender, args[0]);
        Item item = getItemByText(sender, args[1]);
        int count = args.length >= 3 ? parseInt(args[2], 1, 64) : 1;
        ItemStack stack = new ItemStack(item, count, args.length >= 4 ? parseInt(args[3]) : 0);
        if (args.length >= 5) {
            try { stack.func_77982_d(JsonToNBT.getTagFromJson(buildString(args, 4))); } catch (NBTException e) { throw new CommandException("commands.give.tagError", e.getMessage()); }
        }
        String name = stack.func_82833_r();
        // No pickup sound is played when the stack goes into the inventory, unlike the game.
        if (!player.field_71071_by.func_70441_a(stack) || !stack.func_190926_b()) player.func_71019_a(stack, false);
        notifyCommandListener(sender, this, "commands.give.success", name, count, player.func_70005_c_());
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length == 1 ? func_71530_a(args, server.func_71213_z()) : args.length == 2 ? func_175762_a(args, Item.field_150901_e.func_148742_b()) : super.func_184883_a(server, sender, args, pos);
    }

    @Override public boolean isUsernameIndex(String[] args, int index) { return index == 0; }
}
