// Stand-in for Minecraft 1.12.2's EntityLiving: only what wizardry_tales calls.
package net.minecraft.entity;

import javax.annotation.Nullable;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.pathfinding.PathNavigateGround;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;

/**
 * Keeps hand and armor slots with drop chances and runs target tasks, goal tasks, then navigation
 * each AI update.
 */
public abstract class EntityLiving extends EntityLivingBase {
    public final EntityAITasks field_70714_bg, field_70715_bh;
    protected PathNavigate navigator;
    protected int experienceValue;
    private EntityLivingBase attackTarget;
    private boolean noAI, persistenceRequired;
    private final NonNullList<ItemStack> inventoryHands = NonNullList.func_191197_a(2, ItemStack.field_190927_a);
    private final NonNullList<ItemStack> inventoryArmor = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    protected float[] inventoryHandsDropChances = {0.085F, 0.085F};
    protected float[] inventoryArmorDropChances = {0.085F, 0.085F, 0.085F, 0.085F};

    public EntityLiving(World worldIn) {
        super(worldIn);
        this.field_70714_bg = new EntityAITasks();
        this.field_70715_bh = new EntityAITasks();
        this.navigator = this.createNavigator(worldIn);
        if (worldIn != null && !worldIn.field_72995_K) this.func_184651_r();
    }

    protected void func_184651_r() {}

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110140_aT().registerAttribute(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0D);
    }

    protected PathNavigate createNavigator(World worldIn) { return new PathNavigateGround(this, worldIn); }
    public PathNavigate func_70661_as() { return this.navigator; }

    @Nullable public EntityLivingBase func_70638_az() { return this.attackTarget; }
    public void func_70624_b(@Nullable EntityLivingBase target) {
        this.attackTarget = target;
        MinecraftForge.EVENT_BUS.post(new LivingSetAttackTargetEvent(this, target));
    }

    public void func_94061_f(boolean disable) { this.noAI = disable; }
    public boolean isAIDisabled() { return this.noAI; }
    public void enablePersistence() { this.persistenceRequired = true; }
    public boolean isNoDespawnRequired() { return this.persistenceRequired; }

    @Override
    protected boolean isMovementBlocked() { return super.isMovementBlocked() || this.noAI; }

    @Override
    protected void updateEntityActionState() {
        // Unlike vanilla, no despawn check and no move, look or jump helper updates run here.
        this.field_70715_bh.onUpdateTasks();
        this.field_70714_bg.onUpdateTasks();
        this.navigator.onUpdateNavigation();
        this.updateAITasks();
    }

    protected void updateAITasks() {}

    @Override
    public boolean func_184230_a(EntityPlayer player, EnumHand hand) {
        // Leads are not handled here, unlike vanilla, which leashes or unleashes before asking
        // processInteract.
        return this.func_70089_S() && this.processInteract(player, hand);
    }

    protected boolean processInteract(EntityPlayer player, EnumHand hand) { return false; }

    public int getTalkInterval() { return 80; }

    /**
     * Base value only; vanilla adds 1 to 3 points per non-empty equipped item with drop chance at
     * most 1.
     */
    @Override
    protected int getExperiencePoints(EntityPlayer player) { return this.experienceValue; }

    // ---- equipment
    @Override
    public Iterable<ItemStack> getHeldEquipment() { return this.inventoryHands; }
    @Override
    public Iterable<ItemStack> getArmorInventoryList() { return this.inventoryArmor; }

    @Override
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        return slot.getSlotType() == EntityEquipmentSlot.Type.HAND ? this.inventoryHands.get(slot.func_188454_b()) : this.inventoryArmor.get(slot.func_188454_b());
    }

    @Override
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot.getSlotType() == EntityEquipmentSlot.Type.HAND) this.inventoryHands.set(slot.func_188454_b(), stack);
        else this.inventoryArmor.set(slot.func_188454_b(), stack);
    }

    public void setDropChance(EntityEquipmentSlot slot, float chance) {
        if (slot.getSlotType() == EntityEquipmentSlot.Type.HAND) this.inventoryHandsDropChances[slot.func_188454_b()] = chance;
        else this.inventoryArmorDropChances[slot.func_188454_b()] = chance;
    }

    @Override
    protected void dropLoot(boolean wasRecentlyHit, int lootingModifier, DamageSource source) {
        // Only equipment drops; vanilla rolls the loot table here instead.
        this.dropEquipment(wasRecentlyHit, lootingModifier);
    }

    protected void dropEquipment(boolean wasRecentlyHit, int lootingModifier) {
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            ItemStack stack = this.func_184582_a(slot);
            float chance = slot.getSlotType() == EntityEquipmentSlot.Type.HAND ? this.inventoryHandsDropChances[slot.func_188454_b()] : this.inventoryArmorDropChances[slot.func_188454_b()];
            boolean sure = chance > 1.0F;
            // Vanilla also skips items cursed with vanishing and randomly damages non-guaranteed
            // damageable drops.
            if (!stack.func_190926_b() && (wasRecentlyHit || sure) && this.field_70146_Z.nextFloat() - lootingModifier * 0.01F < chance) {
                this.func_70099_a(stack, 0.0F);
            }
        }
    }

    // ---- NBT
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // Drop chances are not saved, unlike vanilla, so reload resets them to 0.085.
        super.func_70014_b(compound);
        compound.func_74757_a("PersistenceRequired", this.persistenceRequired);
        compound.func_74782_a("HandItems", writeStacks(this.inventoryHands));
        compound.func_74782_a("ArmorItems", writeStacks(this.inventoryArmor));
        if (this.noAI) compound.func_74757_a("NoAI", true);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.persistenceRequired = compound.func_74767_n("PersistenceRequired");
        readStacks(compound.func_150295_c("HandItems", 10), this.inventoryHands);
        readStacks(compound.func_150295_c("ArmorItems", 10), this.inventoryArmor);
        this.func_94061_f(compound.func_74767_n("NoAI"));
    }

    private static NBTTagList writeStacks(NonNullList<ItemStack> stacks) {
        NBTTagList list = new NBTTagList();
        for (ItemStack s : stacks) list.func_74742_a(s.func_190926_b() ? new NBTTagCompound() : s.func_77955_b(new NBTTagCompound()));
        return list;
    }

    private static void readStacks(NBTTagList list, NonNullList<ItemStack> stacks) {
        for (int i = 0; i < stacks.size() && i < list.func_74745_c(); ++i) stacks.set(i, new ItemStack(list.func_150305_b(i)));
    }
}
