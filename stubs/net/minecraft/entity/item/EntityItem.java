// Stand-in for Minecraft 1.12.2's EntityItem: only what wizardry_tales calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.*;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

public class EntityItem extends Entity {
    private static final DataParameter<ItemStack> ITEM = EntityDataManager.func_187226_a(EntityItem.class, DataSerializers.ITEM_STACK);
    private int age, pickupDelay, health = 5;
    private String thrower, owner;
    public int lifespan = 6000;

    public EntityItem(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.25F, 0.25F);
    }

    public EntityItem(World worldIn, double x, double y, double z) {
        this(worldIn);
        this.func_70107_b(x, y, z);
        this.field_70177_z = (float) (Math.random() * 360.0D);
        this.field_70159_w = (Math.random() * 0.2D - 0.1D);
        this.field_70181_x = 0.2D;
        this.field_70179_y = (Math.random() * 0.2D - 0.1D);
    }

    public EntityItem(World worldIn, double x, double y, double z, ItemStack stack) {
        this(worldIn, x, y, z);
        this.func_92058_a(stack);
    }

    @Override protected boolean func_70041_e_() { return false; }
    @Override protected void func_70088_a() { this.field_70180_af.func_187214_a(ITEM, ItemStack.field_190927_a); }

    @Override
    public void func_70071_h_() {
        if (this.func_92059_d().func_190926_b()) { this.func_70106_y(); return; }
        super.func_70071_h_();
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) --this.pickupDelay;
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        if (!this.func_189652_ae()) this.field_70181_x -= 0.04D;
        this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
        // Uses a fixed 0.6 ground slipperiness, while the game reads the slipperiness of the block
        // below.
        float friction = this.field_70122_E ? 0.6F * 0.98F : 0.98F;
        this.field_70159_w *= friction;
        this.field_70181_x *= 0.98D;
        this.field_70179_y *= friction;
        if (this.field_70122_E) this.field_70181_x *= -0.5D;
        if (this.age != -32768) ++this.age;
        // Despawns as soon as age reaches lifespan; the game first posts Forge's item expire
        // event, which may extend the lifespan instead, and its items also merge with nearby
        // stacks.
        if (!this.field_70170_p.field_72995_K && this.age >= this.lifespan) this.func_70106_y();
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.func_180431_b(source) || this.field_70170_p.field_72995_K) return false;
        // Only explosion or fire damage wears down health here; the game lets any damage source do
        // so, apart from explosions on a Nether star.
        if (source.isExplosion() || source.isFireDamage()) {
            this.markVelocityChanged();
            this.health = (int) (this.health - amount);
            if (this.health <= 0) this.func_70106_y();
        }
        return false;
    }

    public void onCollideWithPlayer(EntityPlayer player) {
        // No cancellable Forge pickup event is posted first, unlike the game.
        if (this.field_70170_p.field_72995_K || this.pickupDelay > 0) return;
        ItemStack stack = this.func_92059_d();
        if (this.owner != null && this.lifespan - this.age > 200 && !this.owner.equals(player.func_70005_c_())) return;
        int before = stack.getCount();
        ItemStack picked = stack.func_77946_l();
        if (player.field_71071_by.func_70441_a(stack)) {
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.PlayerEvent.ItemPickupEvent(player, picked));
            if (stack.func_190926_b()) this.func_70106_y();
            else if (stack.getCount() != before) this.func_92058_a(stack);
        }
    }

    public ItemStack func_92059_d() { return this.field_70180_af.func_187225_a(ITEM); }
    public void func_92058_a(ItemStack stack) { this.field_70180_af.func_187227_b(ITEM, stack); }
    public int getAge() { return this.age; }
    public String getOwner() { return this.owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getThrower() { return this.thrower; }
    public void setThrower(String thrower) { this.thrower = thrower; }
    public void setDefaultPickupDelay() { this.pickupDelay = 10; }
    public void func_174868_q() { this.pickupDelay = 0; }
    public void setInfinitePickupDelay() { this.pickupDelay = 32767; }
    public void setPickupDelay(int ticks) { this.pickupDelay = ticks; }
    public boolean cannotPickup() { return this.pickupDelay > 0; }
    public void setNoDespawn() { this.age = -6000; }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74777_a("Health", (short) this.health);
        compound.func_74777_a("Age", (short) this.age);
        compound.func_74777_a("PickupDelay", (short) this.pickupDelay);
        compound.func_74768_a("Lifespan", this.lifespan);
        if (this.thrower != null) compound.func_74778_a("Thrower", this.thrower);
        if (this.owner != null) compound.func_74778_a("Owner", this.owner);
        if (!this.func_92059_d().func_190926_b()) compound.func_74782_a("Item", this.func_92059_d().func_77955_b(new NBTTagCompound()));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        this.health = compound.func_74765_d("Health");
        this.age = compound.func_74765_d("Age");
        if (compound.func_74764_b("PickupDelay")) this.pickupDelay = compound.func_74765_d("PickupDelay");
        if (compound.func_74764_b("Lifespan")) this.lifespan = compound.func_74762_e("Lifespan");
        if (compound.func_74764_b("Owner")) this.owner = compound.func_74779_i("Owner");
        if (compound.func_74764_b("Thrower")) this.thrower = compound.func_74779_i("Thrower");
        this.func_92058_a(new ItemStack(compound.func_74775_l("Item")));
        if (this.func_92059_d().func_190926_b()) this.func_70106_y();
    }
}
