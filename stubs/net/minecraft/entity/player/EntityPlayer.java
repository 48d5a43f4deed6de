// Stand-in for Minecraft 1.12.2's EntityPlayer (with Forge's additions): only what wizardry_tales calls.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.entity.*;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.*;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IInteractionObject;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

public abstract class EntityPlayer extends EntityLivingBase {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public final Container inventoryContainer = new Container() { public boolean func_75145_c(EntityPlayer p) { return true; } };
    public Container openContainer = inventoryContainer;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public int experienceLevel, experienceTotal;
    public float experience, eyeHeight = 1.62F;
    protected FoodStats foodStats = new FoodStats();
    private final GameProfile gameProfile;
    private final CooldownTracker cooldownTracker = new CooldownTracker();
    private String displayname;

    public EntityPlayer(World worldIn, GameProfile gameProfileIn) {
        super(worldIn);
        this.entityUniqueID = gameProfileIn.getId();
        this.gameProfile = gameProfileIn;
        this.func_70105_a(0.6F, 1.8F);
        // Starts at a fixed point, whereas the real player starts one block above the world spawn
        // point, centred on it.
        this.func_70012_b(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110140_aT().registerAttribute(SharedMonsterAttributes.field_111264_e).func_111128_a(1.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.10000000149011612D);
        this.func_110140_aT().registerAttribute(SharedMonsterAttributes.ATTACK_SPEED);
        this.func_110140_aT().registerAttribute(SharedMonsterAttributes.LUCK);
    }

    public GameProfile func_146103_bH() { return gameProfile; }
    public CooldownTracker func_184811_cZ() { return cooldownTracker; }
    public boolean isUser() { return false; }
    public FoodStats getFoodStats() { return this.foodStats; }
    public boolean isCreative() { return this.field_71075_bZ.field_75098_d; }
    public abstract boolean isSpectator();
    @Override protected boolean isPlayer() { return true; }

    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        this.field_70145_X = this.isSpectator();
        if (this.isSpectator()) this.field_70122_E = false;
        super.func_70071_h_();
        if (!this.field_70170_p.field_72995_K && this.openContainer != null && !this.openContainer.func_75145_c(this)) {
            this.closeScreen();
            this.openContainer = this.inventoryContainer;
        }
        if (!this.field_70170_p.field_72995_K) this.foodStats.onUpdate(this);
        this.cooldownTracker.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void func_70636_d() {
        this.jumpMovementFactor = this.isSprinting() ? 0.026F : 0.02F;
        this.setAIMoveSpeed((float) this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e());
        super.func_70636_d();
        this.field_71071_by.decrementAnimations();
        if (this.func_110143_aJ() > 0.0F && !this.isSpectator() && !this.field_70170_p.field_72995_K) {
            // Only dropped items are touched here; the real player also touches other entities in
            // reach, such as experience orbs and arrows.
            List<EntityItem> items = this.field_70170_p.func_72872_a(EntityItem.class, this.func_174813_aQ().func_72314_b(1.0D, 0.5D, 1.0D));
            for (EntityItem item : items) if (!item.field_70128_L) item.onCollideWithPlayer(this);
        }
    }

    @Override
    public void travel(float strafe, float vertical, float forward) {
        double x = this.field_70165_t, z = this.field_70161_v;
        if (this.field_71075_bZ.field_75100_b && !this.func_184218_aH()) {
            double my = this.field_70181_x;
            float jmf = this.jumpMovementFactor;
            this.jumpMovementFactor = this.field_71075_bZ.func_75093_a() * (this.isSprinting() ? 2 : 1);
            super.travel(strafe, vertical, forward);
            this.field_70181_x = my * 0.6D;
            this.jumpMovementFactor = jmf;
            this.field_70143_R = 0.0F;
        } else {
            super.travel(strafe, vertical, forward);
        }
        double dx = this.field_70165_t - x, dz = this.field_70161_v - z;
        if (this.isSprinting() && this.field_70122_E && !this.func_184218_aH()) this.addExhaustion(0.1F * Math.round(Math.sqrt(dx * dx + dz * dz) * 100.0D) * 0.01F);
    }

    @Override
    protected void jump() {
        super.jump();
        this.addExhaustion(this.isSprinting() ? 0.2F : 0.05F);
    }

    public void addExhaustion(float exhaustion) {
        if (!this.field_71075_bZ.disableDamage && !this.field_70170_p.field_72995_K) this.foodStats.addExhaustion(exhaustion);
    }

    public boolean shouldHeal() { return this.func_110143_aJ() > 0.0F && this.func_110143_aJ() < this.func_110138_aP(); }

    @Override
    public void func_180430_e(float distance, float damageMultiplier) {
        if (!this.field_71075_bZ.field_75101_c) super.func_180430_e(distance, damageMultiplier);
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.func_180431_b(source)) return false;
        if (this.field_71075_bZ.disableDamage && !source.canHarmInCreative()) return false;
        if (this.func_110143_aJ() <= 0.0F) return false;
        // Damage is not scaled by difficulty here, while the real player changes difficulty-scaled
        // damage first: none on peaceful, less on easy, 1.5 times on hard.
        return amount != 0.0F && super.func_70097_a(source, amount);
    }

    @Override
    protected void dropLoot(boolean wasRecentlyHit, int lootingModifier, DamageSource source) {
        // Items with Curse of Vanishing are dropped too; the real player destroys them before
        // dropping the rest.
        if (!this.field_70170_p.getGameRules().getBoolean("keepInventory") && !this.isSpectator()) this.field_71071_by.dropAllItems();
    }

    @Override
    protected int getExperiencePoints(EntityPlayer player) {
        if (this.field_70170_p.getGameRules().getBoolean("keepInventory") || this.isSpectator()) return 0;
        return Math.min(this.experienceLevel * 7, 100);
    }

    /** A melee hit with the held item: AttackEntityEvent, then the attack damage attribute as player damage. */
    public void attackTargetEntityWithCurrentItem(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        if (damage > 0.0F && target.func_70097_a(DamageSource.causePlayerDamage(this), damage)) {
            this.setLastAttackedEntity(target);
            this.addExhaustion(0.1F);
        }
    }

    @Nullable
    public EntityItem func_71019_a(ItemStack stack, boolean unused) { return this.dropItem(stack, false, unused); }

    @Nullable
    public EntityItem dropItem(ItemStack stack, boolean dropAround, boolean traceItem) {
        if (stack.func_190926_b()) return null;
        double y = this.field_70163_u - 0.30000001192092896D + this.func_70047_e();
        EntityItem item = new EntityItem(this.field_70170_p, this.field_70165_t, y, this.field_70161_v, stack);
        item.setPickupDelay(40);
        if (traceItem) item.setThrower(this.func_70005_c_());
        if (dropAround) {
            float f = this.field_70146_Z.nextFloat() * 0.5F, a = this.field_70146_Z.nextFloat() * ((float) Math.PI * 2F);
            item.field_70159_w = -Math.sin(a) * f;
            item.field_70179_y = Math.cos(a) * f;
            item.field_70181_x = 0.20000000298023224D;
        } else {
            // Thrown straight ahead with no random spread; the real method adds a small random
            // offset to each motion component.
            float yaw = this.field_70177_z * 0.017453292F, pitch = this.field_70125_A * 0.017453292F;
            item.field_70159_w = -Math.sin(yaw) * Math.cos(pitch) * 0.3F;
            item.field_70179_y = Math.cos(yaw) * Math.cos(pitch) * 0.3F;
            item.field_70181_x = -Math.sin(pitch) * 0.3F + 0.1F;
        }
        if (this.captureDrops) this.capturedDrops.add(item);
        else this.field_70170_p.func_72838_d(item);
        return item;
    }

    public ItemStack getHeldItemMainhand() { return this.field_71071_by.getCurrentItem(); }

    @Override
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        if (slot == EntityEquipmentSlot.MAINHAND) return this.field_71071_by.getCurrentItem();
        if (slot == EntityEquipmentSlot.OFFHAND) return this.field_71071_by.field_184439_c.get(0);
        return this.field_71071_by.field_70460_b.get(slot.func_188454_b());
    }

    @Override
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot == EntityEquipmentSlot.MAINHAND) this.field_71071_by.field_70462_a.set(this.field_71071_by.currentItem, stack);
        else if (slot == EntityEquipmentSlot.OFFHAND) this.field_71071_by.field_184439_c.set(0, stack);
        else this.field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
    }

    @Override public Iterable<ItemStack> getHeldEquipment() { return java.util.Arrays.asList(this.getHeldItemMainhand(), this.getHeldItemOffhand()); }
    @Override public Iterable<ItemStack> getArmorInventoryList() { return this.field_71071_by.field_70460_b; }

    @Override
    public float func_70047_e() {
        float f = this.eyeHeight;
        if (this.func_70093_af()) f -= 0.08F;
        return f;
    }

    @Override
    public String func_70005_c_() { return this.gameProfile.getName(); }

    public String getDisplayNameString() {
        if (this.displayname == null) {
            PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, this.func_70005_c_());
            MinecraftForge.EVENT_BUS.post(event);
            this.displayname = event.getDisplayname();
        }
        return this.displayname;
    }

    public String refreshDisplayName() { this.displayname = null; return this.getDisplayNameString(); }

    @Override
    public ITextComponent func_145748_c_() { return new TextComponentString(this.getDisplayNameString()); }

    @Override
    public void func_184185_a(SoundEvent sound, float volume, float pitch) {
        this.field_70170_p.func_184148_a(this, this.field_70165_t, this.field_70163_u, this.field_70161_v, sound, this.getSoundCategory(), volume, pitch);
    }

    @Override
    public SoundCategory getSoundCategory() { return SoundCategory.PLAYERS; }

    public void func_146105_b(ITextComponent component, boolean actionBar) {}
    public void func_180468_a(IInteractionObject guiOwner) {}
    public void func_71016_p() {}
    public void closeScreen() { this.openContainer = this.inventoryContainer; }

    public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
        FMLNetworkHandler.openGui(this, mod, modGuiId, world, x, y, z);
    }

    @Override
    public void func_70106_y() {
        super.func_70106_y();
        if (this.openContainer != null) this.openContainer.onContainerClosed(this);
    }

    public void addExperienceLevel(int levels) {
        // A negative change takes 10 points per level from the total here; the real method leaves
        // the total alone unless the level falls below 0, and then zeroes level, progress and
        // total.
        this.experienceLevel = Math.max(0, this.experienceLevel + levels);
        if (levels < 0) this.experienceTotal = Math.max(0, this.experienceTotal + levels * 10);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // Food stats, score and ender chest contents are not saved, unlike the real player.
        super.func_70014_b(compound);
        compound.func_74782_a("Inventory", this.field_71071_by.writeToNBT(new net.minecraft.nbt.NBTTagList()));
        compound.func_74768_a("SelectedItemSlot", this.field_71071_by.currentItem);
        compound.func_74776_a("XpP", this.experience);
        compound.func_74768_a("XpLevel", this.experienceLevel);
        compound.func_74768_a("XpTotal", this.experienceTotal);
        this.field_71075_bZ.writeCapabilitiesToNBT(compound);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.field_71071_by.readFromNBT(compound.func_150295_c("Inventory", 10));
        this.field_71071_by.currentItem = compound.func_74762_e("SelectedItemSlot");
        this.experience = compound.func_74760_g("XpP");
        this.experienceLevel = compound.func_74762_e("XpLevel");
        this.experienceTotal = compound.func_74762_e("XpTotal");
        this.field_71075_bZ.readCapabilitiesFromNBT(compound);
    }
}
