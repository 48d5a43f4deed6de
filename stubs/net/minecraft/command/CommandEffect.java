// Stand-in for Minecraft 1.12.2's /effect: /effect <target> <effect> [seconds] [amplifier] [hideParticles], or /effect <target> clear.
package net.minecraft.command;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandEffect extends CommandBase {
    @Override public String func_71517_b() { return "effect"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.effect.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("commands.effect.usage");
        Entity e = getEntity(server, sender, args[0]);
        if (!(e instanceof EntityLivingBase)) throw new CommandException("commands.effect.failure.notLiving", e.func_70005_c_());
        EntityLivingBase living = (EntityLivingBase) e;
        if ("clear".equals(args[1])) { living.clearActivePotions(); notifyCommandListener(sender, this, "commands.effect.success.removed.all", e.func_70005_c_()); return; }
        Potion potion = Potion.getPotionFromResourceLocation(args[1]);
        if (potion == null) try { potion = Potion.getPotionById(parseInt(args[1], 1)); } catch (NumberInvalidException ignored) { }
        if (potion == null) throw new NumberInvalidException("commands.effect.notFound", args[1]);
        int seconds = args.length >= 3 ? parseInt(args[2], 0, 1000000) : 30;
        int amp = args.length >= 4 ? parseInt(args[3], 0, 255) : 0;
        boolean hide = args.length >= 5 && parseBoolean(args[4]);
        // A duration of 0 always reports the effect as removed, even when it was not active; the
        // game throws "commands.effect.failure.notActive" in that case.
        if (seconds == 0) { living.func_184589_d(potion); notifyCommandListener(sender, this, "commands.effect.success.removed", potion.getName(), e.func_70005_c_()); return; }
        living.func_70690_d(new PotionEffect(potion, seconds * 20, amp, false, !hide));
        notifyCommandListener(sender, this, "commands.effect.success", potion.getName(), Potion.getIdFromPotion(potion), amp, e.func_70005_c_(), seconds);
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length == 1 ? func_71530_a(args, server.func_71213_z()) : args.length == 2 ? func_175762_a(args, Potion.REGISTRY.func_148742_b()) : super.func_184883_a(server, sender, args, pos);
    }

    @Override public boolean isUsernameIndex(String[] args, int index) { return index == 0; }
}
