// Stand-in for Minecraft 1.12.2's ItemBucket: empty, water and lava buckets placing or picking up their liquid.
package net.minecraft.item;

import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.FillBucketEvent;

public class ItemBucket extends Item {
    private final Block containedBlock;

    public ItemBucket(Block containedBlock) { this.containedBlock = containedBlock; field_77777_bU = 1; }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        Vec3d eyes = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        RayTraceResult hit = world.func_72901_a(eyes, eyes.func_178787_e(player.func_70040_Z().func_186678_a(5)), containedBlock == Blocks.field_150350_a);
        if (hit == null || hit.field_72313_a != RayTraceResult.Type.BLOCK) return new ActionResult<>(EnumActionResult.PASS, stack);
        // Only a cancel is honoured; Forge also accepts an ALLOW result and hands over the event's
        // filled bucket.
        if (MinecraftForge.EVENT_BUS.post(new FillBucketEvent(player, stack, world, hit))) return new ActionResult<>(EnumActionResult.FAIL, stack);
        BlockPos pos = hit.func_178782_a();
        if (containedBlock == Blocks.field_150350_a) {
            Block b = world.func_180495_p(pos).func_177230_c();
            // Any listed block fills the bucket whatever its level, while vanilla fills only from
            // a source block.
            Item filled = b == Blocks.field_150355_j || b == Blocks.field_150358_i ? Items.WATER_BUCKET : b == Blocks.field_150353_l || b == Blocks.field_150356_k ? Items.LAVA_BUCKET : null;
            if (filled == null) return new ActionResult<>(EnumActionResult.FAIL, stack);
            world.func_175698_g(pos);
            return new ActionResult<>(EnumActionResult.SUCCESS, fill(stack, player, filled));
        }
        // Vanilla reuses a replaceable hit block only when its top face was hit.
        BlockPos target = world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos) ? pos : pos.func_177972_a(hit.field_178784_b);
        if (!func_180616_a(player, world, target)) return new ActionResult<>(EnumActionResult.FAIL, stack);
        return new ActionResult<>(EnumActionResult.SUCCESS, player.field_71075_bZ.field_75098_d ? stack : new ItemStack(Items.BUCKET));
    }

    private static ItemStack fill(ItemStack empty, EntityPlayer player, Item full) {
        if (player.field_71075_bZ.field_75098_d) return empty;
        empty.func_190918_g(1);
        if (empty.func_190926_b()) return new ItemStack(full);
        if (!player.field_71071_by.func_70441_a(new ItemStack(full))) player.func_71019_a(new ItemStack(full), false);
        return empty;
    }

    public boolean func_180616_a(@Nullable EntityPlayer player, World world, BlockPos pos) {
        if (containedBlock == Blocks.field_150350_a) return false;
        // Only air or a replaceable block passes; vanilla also takes non-solid blocks, breaks them
        // with drops, and vaporizes water in dimensions that do so.
        if (!world.func_175623_d(pos) && !world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) return false;
        world.func_180501_a(pos, containedBlock.func_176223_P(), 11);
        return true;
    }
}
