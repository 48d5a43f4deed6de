// Stand-in for Minecraft 1.12.2's /summon: /summon <entity> [x] [y] [z] [dataTag].
package net.minecraft.command;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class CommandSummon extends CommandBase {
    @Override public String func_71517_b() { return "summon"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.summon.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 1) throw new WrongUsageException("commands.summon.usage");
        // Unlike vanilla, there is no check that the target block is loaded
        // (commands.summon.outOfWorld) and no special case for summoning lightning.
        Vec3d at = sender.func_174791_d();
        double x = args.length >= 4 ? parseDouble(at.field_72450_a, args[1], true) : at.field_72450_a;
        double y = args.length >= 4 ? parseDouble(at.field_72448_b, args[2], false) : at.field_72448_b;
        double z = args.length >= 4 ? parseDouble(at.field_72449_c, args[3], true) : at.field_72449_c;
        World world = sender.getEntityWorld();
        NBTTagCompound tag = new NBTTagCompound();
        if (args.length >= 5) {
            try { tag = JsonToNBT.getTagFromJson(buildString(args, 4)); } catch (NBTException e) { throw new CommandException("commands.summon.tagError", e.getMessage()); }
        }
        tag.func_74778_a("id", args[0]);
        Entity entity = EntityList.func_75615_a(tag, world);
        if (entity == null) throw new CommandException("commands.summon.failed");
        entity.func_70012_b(x, y, z, entity.field_70177_z, entity.field_70125_A);
        // Vanilla also runs onInitialSpawn on a living entity when no data tag was given; this
        // stub never does.
        if (!world.func_72838_d(entity)) throw new CommandException("commands.summon.failed");
        spawnRiders(world, entity);
        notifyCommandListener(sender, this, "commands.summon.success");
    }

    /** The riders read from the tag's Passengers join the world with their mount, as the chunk loader spawns them. */
    private static void spawnRiders(World world, Entity mount) {
        for (Entity rider : mount.func_184188_bt()) {
            rider.func_70012_b(mount.field_70165_t, mount.field_70163_u, mount.field_70161_v, rider.field_70177_z, rider.field_70125_A);
            world.func_72838_d(rider);
            spawnRiders(world, rider);
        }
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return args.length == 1 ? func_175762_a(args, ForgeRegistries.ENTITIES.getKeys()) : args.length <= 4 ? getTabCompletionCoordinate(args, 1, pos) : super.func_184883_a(server, sender, args, pos);
    }
}
