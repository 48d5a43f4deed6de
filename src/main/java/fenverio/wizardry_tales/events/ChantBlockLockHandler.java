package fenverio.wizardry_tales.events;

import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Prevents non-owners (and non-allies) from interacting with or breaking
 * blocks that have been locked.
 * <p>
 * Owners can always use and break their own locks.
 */
@Mod.EventBusSubscriber
public final class ChantBlockLockHandler {

    /**
     * Only static handlers, registered through the class annotation, so no instance is ever
     * needed.
     */
    private ChantBlockLockHandler() { }

    /**
     * Blocks interaction (right-click) on locked blocks.
     * Uses HIGHEST priority so this cancels before other handlers fire.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockInteraction(PlayerInteractEvent.RightClickBlock event) {
        net.minecraft.entity.player.EntityPlayer player = event.getEntityPlayer();

        if (player.field_70170_p.field_72995_K) return; // Server-side only

        // Canonicalize so that interacting with either half of a door checks the lock on the bottom half
        // (where the lock is stored), otherwise the upper half would bypass the lock entirely.
        net.minecraft.util.math.BlockPos pos = canonicalPos(player.field_70170_p, event.getPos());

        // Permitted players return before any field of the event is touched, so later handlers see
        // it unchanged.
        if (canUse(player.field_70170_p, pos, player)) return;

        // Completely cancel the interaction, both block use and item use.
        event.setCanceled(true);
        event.setUseBlock(net.minecraftforge.fml.common.eventhandler.Event.Result.DENY);
        event.setUseItem(net.minecraftforge.fml.common.eventhandler.Event.Result.DENY);
        // FAIL is reported as the outcome, so the click is not treated as handled successfully.
        event.setCancellationResult(net.minecraft.util.EnumActionResult.FAIL);

        player.func_146105_b(
                new net.minecraft.util.text.TextComponentTranslation(
                        "message.wizardry_tales.chant_block_locked"), true);
    }

    /**
     * Blocks breaking of locked blocks by non-owners.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        net.minecraft.entity.player.EntityPlayer player = event.getPlayer();

        // The same side check as for interaction. The lock data is only consulted on this side.
        if (player.field_70170_p.field_72995_K) return;

        // Canonicalized the same way as interaction, so breaking the upper half of a door checks
        // the lower half's lock.
        net.minecraft.util.math.BlockPos pos = canonicalPos(player.field_70170_p, event.getPos());

        if (canUse(player.field_70170_p, pos, player)) return;

        event.setCanceled(true);
        player.func_146105_b(
                new net.minecraft.util.text.TextComponentTranslation(
                        "message.wizardry_tales.chant_block_locked"), true);
    }

    /**
     * @return {@code true} if the player is allowed to interact with the block
     *         (no lock present, player is the lock owner, or player is an ally of the online owner).
     */
    private static boolean canUse(net.minecraft.world.World world,
                                   net.minecraft.util.math.BlockPos pos,
                                   net.minecraft.entity.player.EntityPlayer player) {
        // The lookup uses the canonical position. A lock stored under any other position of a door
        // is not found here.
        java.util.UUID lockOwner = fenverio.wizardry_tales.data.ChantBlockLockData
                .get(world).getOwner(pos);

        // No owner recorded means the block is unlocked for everyone.
        if (lockOwner == null) return true;

        // Lock owner can always use their own locks,
        // and their allies can also use the locked block.
        if (lockOwner.equals(player.func_110124_au())) return true;

        // Allies pass only when this lookup finds the owner. Otherwise only the owner can use or
        // break the block.
        net.minecraft.entity.player.EntityPlayer owner = world.func_152378_a(lockOwner);
        if (owner != null && electroblob.wizardry.util.AllyDesignationSystem.isPlayerAlly(owner, player)) return true;

        return false;
    }

    public static net.minecraft.util.math.BlockPos canonicalPos(
            net.minecraft.world.World world, net.minecraft.util.math.BlockPos pos) {
        // Only upper door halves are remapped. Lower halves and every other block are returned as
        // given.
        if (world.func_180495_p(pos).func_177230_c() instanceof net.minecraft.block.BlockDoor
                && world.func_180495_p(pos).func_177229_b(net.minecraft.block.BlockDoor.field_176523_O)
                == net.minecraft.block.BlockDoor.EnumDoorHalf.UPPER) {
            return pos.func_177977_b();
        }
        return pos;
    }
}
