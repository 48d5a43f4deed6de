// Stand-in for Minecraft 1.12.2's EntityPlayerMP: only what wizardry_tales calls; messages sent to the player are kept and printed.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.inventory.Container;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IInteractionObject;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;
    public final MinecraftServer server;
    public final PlayerInteractionManager interactionManager;
    public int currentWindowId;
    public boolean spectator;
    /** Every message sent to this player (chat and status/action-bar), in order. */
    public final List<ITextComponent> receivedMessages = new ArrayList<>();

    public EntityPlayerMP(MinecraftServer server, WorldServer worldIn, GameProfile profile, PlayerInteractionManager interactionManagerIn) {
        super(worldIn, profile);
        interactionManagerIn.player = this;
        this.interactionManager = interactionManagerIn;
        this.server = server;
        BlockPos spawn = worldIn.getSpawnPoint();
        this.func_70012_b(spawn.func_177958_n() + 0.5D, spawn.func_177956_o(), spawn.func_177952_p() + 0.5D, 0.0F, 0.0F);
    }

    /** The player's own full tick (vanilla runs it from NetHandlerPlayServer.update, once per server tick). */
    public void onUpdateEntity() {
        this.field_70142_S = this.field_70165_t;
        this.field_70137_T = this.field_70163_u;
        this.field_70136_U = this.field_70161_v;
        if (this.func_184218_aH() && this.func_70093_af()) {
            this.dismountRidingEntity();
            this.setSneaking(false);
        }
        if (this.func_184218_aH()) this.field_70159_w = this.field_70181_x = this.field_70179_y = 0.0D;
        super.func_70071_h_();
        if (this.func_184218_aH()) this.func_184187_bx().func_184232_k(this);
        if (this.openContainer != null) this.openContainer.detectAndSendChanges();
    }

    /** Called by the world tick: the full tick runs in onUpdateEntity. */
    @Override
    public void func_70071_h_() {}

    public WorldServer func_71121_q() { return (WorldServer) this.field_70170_p; }
    public PlayerAdvancements func_192039_O() { return this.server.func_184103_al().getPlayerAdvancements(this); }

    @Override public boolean isSpectator() { return this.spectator; }
    @Override public BlockPos func_180425_c() { return new BlockPos(this.field_70165_t, this.field_70163_u + 0.5D, this.field_70161_v); }

    @Override
    public void func_145747_a(ITextComponent component) {
        this.receivedMessages.add(component);
        net.minecraftforge.fml.Game.chat(component);
    }

    @Override
    public void func_146105_b(ITextComponent component, boolean actionBar) { this.func_145747_a(component); }

    @Override
    public boolean canUseCommand(int permLevel, String commandName) {
        if ("seed".equals(commandName) && !this.server.isDedicatedServer()) return true;
        if ("tell".equals(commandName) || "help".equals(commandName) || "me".equals(commandName) || "trigger".equals(commandName)) return true;
        if (!this.server.func_184103_al().canSendCommands(this.func_146103_bH())) return false;
        return this.server.func_184103_al().getOppedPlayers().getPermissionLevel(this.func_146103_bH()) >= permLevel;
    }

    @Override public MinecraftServer getServer() { return this.server; }

    @Override
    public boolean func_180431_b(DamageSource source) {
        return super.func_180431_b(source) || this.spectator;
    }

    @Override
    public void func_70634_a(double x, double y, double z) {
        if (this.field_71135_a != null) this.field_71135_a.setPlayerLocation(x, y, z, this.field_70177_z, this.field_70125_A);
        else super.func_70634_a(x, y, z);
    }

    /** Carries what survives respawn or a dimension change from the old player object (vanilla copyFrom). */
    public void copyFrom(EntityPlayerMP old, boolean keepEverything) {
        // Ender chest contents and score are not carried over here, unlike the real copyFrom.
        if (keepEverything || this.field_70170_p.getGameRules().getBoolean("keepInventory") || old.isSpectator()) {
            this.field_71071_by.readFromNBT(old.field_71071_by.writeToNBT(new net.minecraft.nbt.NBTTagList()));
            this.field_71071_by.currentItem = old.field_71071_by.currentItem;
            this.experienceLevel = old.experienceLevel;
            this.experienceTotal = old.experienceTotal;
            this.experience = old.experience;
        }
        if (keepEverything) {
            this.func_70606_j(old.func_110143_aJ());
            this.foodStats = old.foodStats;
        }
        this.field_71075_bZ.readCapabilitiesFromNBT(capabilityTag(old));
        this.spectator = old.spectator;
        net.minecraft.nbt.NBTTagCompound persisted = old.getEntityData().func_74775_l(PERSISTED_NBT_TAG);
        if (!persisted.func_82582_d()) this.getEntityData().func_74782_a(PERSISTED_NBT_TAG, persisted);
    }

    private static net.minecraft.nbt.NBTTagCompound capabilityTag(EntityPlayer p) {
        net.minecraft.nbt.NBTTagCompound tag = new net.minecraft.nbt.NBTTagCompound();
        p.field_71075_bZ.writeCapabilitiesToNBT(tag);
        return tag;
    }

    public void getNextWindowId() { this.currentWindowId = this.currentWindowId % 100 + 1; }

    @Override
    public void func_180468_a(IInteractionObject guiOwner) {
        this.getNextWindowId();
        this.closeContainer();
        // The new container gets no listener and no PlayerContainerEvent.Open is posted; the real
        // method does both.
        Container c = guiOwner.func_174876_a(this.field_71071_by, this);
        c.windowId = this.currentWindowId;
        this.openContainer = c;
        int windowId = this.currentWindowId;
        if (net.minecraftforge.fml.common.FMLCommonHandler.instance().isConnected(this)) // the open-window packet: the client opens the screen on this window
            net.minecraftforge.fml.common.FMLCommonHandler.instance().enqueueClient(() -> {
                net.minecraft.client.entity.EntityPlayerSP p = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
                p.func_180468_a(guiOwner);
                p.openContainer.windowId = windowId;
            });
    }

    public void closeContainer() {
        // No PlayerContainerEvent.Close is posted here, unlike the real method.
        if (this.openContainer != null && this.openContainer != this.inventoryContainer) this.openContainer.onContainerClosed(this);
        this.openContainer = this.inventoryContainer;
    }

    @Override public void closeScreen() { this.closeContainer(); }
}
