/*
 * Turns game events into ChantingCodex.completeChallenge calls, each keyed by a challenge id
 * string. On login it records the dimension and biome, then syncs both codex and keyword data. A
 * check every 20 ticks covers night turning to day, biome visits, stepping onto a pressure plate,
 * newly enchanted items and an advancement, using values stored in the player's entity data to
 * spot changes between checks. Other handlers map kills, damage, taming, buckets, pickups,
 * breaking, placing and right-clicks to challenges through complete, which skips anything that is
 * not an EntityPlayerMP. The handlers are instance methods with no bus-subscriber annotation, so
 * an instance of this class has to be registered on the event bus for any of them to run.
 */
package fenverio.wizardry_tales.events;

import fenverio.wizardry_tales.chanting.ChantAdvancedPower;
import fenverio.wizardry_tales.chanting.ChantKeyword;
import fenverio.wizardry_tales.chanting.ChantingCodex;

import net.minecraft.block.Block;
import net.minecraft.block.BlockButton;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockLever;
import net.minecraft.block.BlockNetherWart;
import net.minecraft.block.BlockPressurePlate;
import net.minecraft.block.BlockRedstoneDiode;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.monster.EntityBlaze;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.living.AnimalTameEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public final class ChantingCodexEvents {

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // Stores the starting dimension so later dimension changes have a previous value to
        // compare against.
        ChantingCodex.setPreviousDimension(player, player.field_71093_bK);
        ResourceLocation biome = player.field_70170_p.func_180494_b(player.func_180425_c()).getRegistryName();
        // Biomes are only recorded in dimension 0, and the ice check compares the path alone, so
        // the namespace is ignored.
        if (biome != null && player.field_71093_bK == 0) {
            ChantingCodex.recordBiomeVisit(player, biome.toString());
            if ("mutated_ice_flats".equals(biome.func_110623_a())) ChantingCodex.completeChallenge(player, "ice");
        }
        // The sync calls come after the challenge checks, so the client receives any challenge
        // completed during login.
        checkApplyAdvancement(player);
        ChantingCodex.sync(player);
        ChantKeyword.sync(player);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server side goes on, so each tick is handled once.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K
                || !(event.player instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // Running on every 20th tick value (0, 20, 40, …) keeps the checks below to once a second.
        if (player.field_70173_aa % 20 != 0) return;
        // Night takes two checks: the flag is set while it is dark, and the challenge completes on
        // the first daytime check that finds the flag set. The flag is then cleared so the next
        // night can count again.
        if (player.field_71093_bK == 0 && !player.field_70170_p.func_72935_r()) ChantingCodex.setSeenNight(player, true);
        if (player.field_71093_bK == 0 && player.field_70170_p.func_72935_r() && ChantingCodex.hasSeenNight(player)) {
            ChantingCodex.setSeenNight(player, false);
            ChantingCodex.completeChallenge(player, "night");
        }
        if (player.field_71093_bK == 0) {
            ResourceLocation biome = player.field_70170_p.func_180494_b(player.func_180425_c()).getRegistryName();
            if (biome != null) {
                ChantingCodex.recordBiomeVisit(player, biome.toString());
                if ("mutated_ice_flats".equals(biome.func_110623_a())) ChantingCodex.completeChallenge(player, "ice");
            }
        }
        // Looks at the block one below the player's position.
        IBlockState below = player.field_70170_p.func_180495_p(player.func_180425_c().func_177977_b());
        boolean onPlate = below.func_177230_c() instanceof BlockPressurePlate;
        // The stored flag makes this fire only on the check where onPlate becomes true, not on
        // every check while the player keeps standing there; a plate stepped on and off between
        // two checks is missed.
        if (onPlate && !player.getEntityData().func_74767_n("wizardry_tales_codex_on_plate")) {
            ChantingCodex.completeChallenge(player, "redstone");
        }
        player.getEntityData().func_74757_a("wizardry_tales_codex_on_plate", onPlate);
        int enchantedItems = countEnchantedItems(player);
        int previousEnchantedItems = player.getEntityData().func_74762_e("wizardry_tales_codex_enchanted_items");
        // Fires once for each newly counted item; for example going from 2 to 5 calls
        // completeChallenge three times. The stored count only rises, so losing items and getting
        // them back does not count again until the old highest is passed.
        if (enchantedItems > previousEnchantedItems) {
            for (int count = previousEnchantedItems; count < enchantedItems; count++) {
                ChantingCodex.completeChallenge(player, "enchanter");
            }
            player.getEntityData().func_74768_a("wizardry_tales_codex_enchanted_items", enchantedItems);
        }

        checkApplyAdvancement(player); // recheck every second
        // Unlike login, the tick only syncs when ChantingCodex reports a change in the bypass
        // state.
        ChantingCodex.syncIfBypassChanged(player);
    }

    @SubscribeEvent
    public void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // Entering dimension -1 counts as the nether challenge; the new dimension is then stored
        // as the previous one.
        if (player.field_71093_bK == -1) ChantingCodex.completeChallenge(player, "nether");
        ChantingCodex.setPreviousDimension(player, player.field_71093_bK);
        ChantingCodex.syncIfBypassChanged(player);
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        Entity source = event.getSource().func_76346_g();
        // Only kills credited to a player count, and one kill can meet several tests; a blaze is
        // also an IMob, so it completes both "hunter" and "ember".
        if (!(source instanceof EntityPlayer)) return;
        if (event.getEntityLiving() instanceof IMob) complete((EntityPlayer) source, "hunter");
        if (event.getEntityLiving() instanceof EntityBlaze) complete((EntityPlayer) source, "ember");
        if (event.getEntityLiving() instanceof EntityWither || event.getEntityLiving() instanceof EntityDragon)
            complete((EntityPlayer) source, "soul_keeper");
    }

    @SubscribeEvent
    public void onHurt(LivingHurtEvent event) {
        Entity source = event.getSource().func_76346_g();
        // Matches on the damage type string, case-insensitive, so any type whose name contains
        // "arrow" counts.
        if (source instanceof EntityPlayer && event.getSource().func_76355_l().toLowerCase().contains("arrow")) {
            complete((EntityPlayer) source, "arrows");
        }
        // Only counts when the player's current health is above the incoming amount.
        if (event.getEntityLiving() instanceof EntityPlayer && event.getSource().func_76355_l().toLowerCase().contains("explosion")
                && event.getEntityLiving().func_110143_aJ() > event.getAmount()) {
            complete((EntityPlayer) event.getEntityLiving(), "fortify");
        }
        if (event.getEntityLiving() instanceof EntityPlayer && source instanceof IMob) {
            complete((EntityPlayer) event.getEntityLiving(), "combat");
        }
    }

    @SubscribeEvent
    public void onTame(AnimalTameEvent event) {
        if (event.getTamer() instanceof EntityPlayer) complete(event.getTamer(), "animal");
    }

    @SubscribeEvent
    public void onFillBucket(FillBucketEvent event) {
        // An empty bucket used on a liquid collects it.
        if (event.getEmptyBucket().func_77973_b() == Items.BUCKET && event.getTarget() != null && event.getTarget().func_178782_a() != null
                && event.getWorld().func_180495_p(event.getTarget().func_178782_a()).func_185904_a().func_76224_d()) {
            complete(event.getEntityPlayer(), "fluid");
        }
    }

    @SubscribeEvent
    public void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        // A block item whose block has a "color" property, such as wool, is a colored block.
        if (!(event.getStack().func_77973_b() instanceof ItemBlock)) return;
        // The loop has no break, so complete runs once for each property named "color".
        for (IProperty<?> property : ((ItemBlock) event.getStack().func_77973_b()).getBlock().func_176223_P().getPropertyKeys()) {
            if ("color".equals(property.func_177701_a())) complete(event.player, "color");
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        EntityPlayer player = event.getPlayer();
        // A block with no registry name gets an empty path, which can never end with "_ore".
        if (player == null) return;
        Block block = event.getState().func_177230_c();
        ResourceLocation name = block.getRegistryName();
        String path = name == null ? "" : name.func_110623_a();
        // Any block whose path ends in "_ore" counts, whatever its namespace.
        if (block == Blocks.field_150348_b || path.endsWith("_ore")) complete(player, "stone");
        if (block == Blocks.field_150426_aN) complete(player, "glowstone");
        if (block == Blocks.field_150474_ac) complete(player, "spawner");
        if (isMatureCrop(event.getState())) complete(player, "farmer");
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.PlaceEvent event) {
        // Every placement completes "restore", whatever the block.
        complete(event.getPlayer(), "restore");
        Block block = event.getPlacedBlock().func_177230_c();
        if (block == Blocks.field_150411_aY || block == Blocks.field_150417_aV) complete(event.getPlayer(), "builder");
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Returns early on the client side or when the position or player is missing.
        if (event.getWorld().field_72995_K || event.getPos() == null || event.getEntityPlayer() == null) {
            return;
        }
        Block block = event.getWorld().func_180495_p(event.getPos()).func_177230_c();
        // One click can complete several challenges, since the tests below are independent.
        if (ChantAdvancedPower.isSenseTarget(event.getWorld(), event.getPos())) {
            complete(event.getEntityPlayer(), "interactive");
        }
        if (block instanceof BlockLever
                || block instanceof BlockButton
                || block instanceof BlockPressurePlate
                || block instanceof BlockRedstoneDiode) {
            complete(event.getEntityPlayer(), "redstone");
        }
        if (block instanceof BlockChest) complete(event.getEntityPlayer(), "treasure");
    }

    @SubscribeEvent
    public void onClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        // Both codex and keyword data move from the old player to the new one, so progress
        // survives respawning.
        ChantingCodex.copyOnDeath(event.getOriginal(), event.getEntityPlayer());
        ChantKeyword.copyOnDeath(event.getOriginal(), event.getEntityPlayer());
    }

    /* Возвращает true, если блок является созревшей посадкой: пшеница, морковь, картофель, свекла, нарост ада */
    private static boolean isMatureCrop(IBlockState state) {
        Block block = state.func_177230_c();
        if (block instanceof BlockCrops) {
            return ((BlockCrops) block).func_185525_y(state);
        }
        if (block instanceof BlockNetherWart) {
            // Nether wart counts once its metadata value is 3 or higher.
            return block.func_176201_c(state) >= 3;
        }
        return false;
    }

    /* Считает зачарованные предметы в основном инвентаре, в броне и во второй руке */
    private static int countEnchantedItems(EntityPlayer player) {
        int count = 0;
        // Each enchanted stack counts once, whatever its size.
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (stack.func_77948_v()) count++;
        }
        for (ItemStack stack : player.field_71071_by.field_70460_b) {
            if (stack.func_77948_v()) count++;
        }
        for (ItemStack stack : player.field_71071_by.field_184439_c) {
            if (stack.func_77948_v()) count++;
        }
        return count;
    }

    /* Проверяет, выполнено ли ванильное достижение minecraft:nether/all_effects,
     * и если да — вызывает completeChallenge("advancement"). */
    private static void checkApplyAdvancement(EntityPlayerMP player) {
        // Called on login and on every check, so once the advancement is held,
        // completeChallenge("advancement") runs again each second.
        if (ChantingCodex.hasAdvancement(player, "minecraft:nether/all_effects")) {
            ChantingCodex.completeChallenge(player, "advancement");
        }
    }

    private static void complete(EntityPlayer player, String challenge) {
        // The instanceof test also filters out null players, since a null value fails it.
        if (player instanceof EntityPlayerMP) ChantingCodex.completeChallenge(player, challenge);
    }
}
