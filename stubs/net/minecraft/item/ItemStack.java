// Stand-in for Minecraft 1.12.2's ItemStack: item, count, damage, tag and the enchantment list.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);
    private final Item item;
    private int stackSize;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;

    public ItemStack(Block block) { this(block, 1); }
    public ItemStack(Block block, int count) { this(block, count, 0); }
    public ItemStack(Block block, int count, int meta) { this(Item.getItemFromBlock(block), count, meta); }
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, 0); }
    public ItemStack(Item item, int count, int meta) { this.item = item; this.stackSize = count; this.itemDamage = Math.max(0, meta); }
    /**
     * capNBT is ignored; Forge uses it to restore the stack's capabilities.
     */
    public ItemStack(Item item, int count, int meta, NBTTagCompound capNBT) { this(item, count, meta); }

    public ItemStack(NBTTagCompound nbt) {
        Item i = Item.func_111206_d(nbt.func_74779_i("id"));
        item = i == null ? Items.field_190931_a : i;
        stackSize = nbt.func_74771_c("Count");
        itemDamage = Math.max(0, nbt.func_74765_d("Damage"));
        if (nbt.func_150297_b("tag", 10)) stackTagCompound = nbt.func_74775_l("tag").func_74737_b();
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || stackSize <= 0 || itemDamage < -32768 || itemDamage > 65535;
    }

    public Item func_77973_b() { return func_190926_b() || item == null ? Items.field_190931_a : item; }
    public int getCount() { return func_190926_b() ? 0 : stackSize; }
    public void setCount(int c) { stackSize = c; }
    public void grow(int n) { setCount(stackSize + n); }
    public void func_190918_g(int n) { grow(-n); }

    public ItemStack splitStack(int n) {
        int k = Math.min(n, stackSize);
        ItemStack s = func_77946_l();
        s.setCount(k);
        func_190918_g(k);
        return s;
    }

    public int func_77960_j() { return item == null ? itemDamage : item.getMetadata(this); }
    public int getItemDamage() { return item == null ? itemDamage : item.getDamage(this); }
    public void setItemDamage(int d) { if (item != null) item.setDamage(this, d); else itemDamage = d; }
    int rawDamage() { return itemDamage; }
    void setRawDamage(int d) { itemDamage = Math.max(0, d); }
    public int getMaxDamage() { return func_77973_b().getMaxDamage(this); }
    public boolean isItemStackDamageable() { return !func_190926_b() && item.getMaxDamage(this) > 0 && (stackTagCompound == null || !stackTagCompound.func_74767_n("Unbreakable")); }
    public boolean isItemDamaged() { return isItemStackDamageable() && item.isDamaged(this); }
    public int getMaxStackSize() { return func_77973_b().getItemStackLimit(this); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isItemStackDamageable() || !isItemDamaged()); }

    public boolean attemptDamageItem(int amount, java.util.Random rand, net.minecraft.entity.player.EntityPlayerMP player) {
        // Unbreaking is not applied; vanilla reduces the damage by it.
        if (!isItemStackDamageable() || amount <= 0) return false;
        setItemDamage(getItemDamage() + amount);
        return getItemDamage() > getMaxDamage();
    }

    public void damageItem(int amount, EntityLivingBase entity) {
        if (entity instanceof EntityPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75098_d) return;
        if (isItemStackDamageable() && attemptDamageItem(amount, entity.field_70146_Z, null)) { func_190918_g(1); itemDamage = 0; }
    }

    public boolean func_77942_o() { return !func_190926_b() && stackTagCompound != null; }
    public NBTTagCompound func_77978_p() { return stackTagCompound; }
    public void func_77982_d(NBTTagCompound tag) { stackTagCompound = tag; }

    public NBTTagCompound getOrCreateSubCompound(String key) {
        if (stackTagCompound == null) stackTagCompound = new NBTTagCompound();
        if (!stackTagCompound.func_150297_b(key, 10)) stackTagCompound.func_74782_a(key, new NBTTagCompound());
        return stackTagCompound.func_74775_l(key);
    }

    public NBTTagCompound getSubCompound(String key) { return stackTagCompound != null && stackTagCompound.func_150297_b(key, 10) ? stackTagCompound.func_74775_l(key) : null; }

    public boolean func_77948_v() { return stackTagCompound != null && stackTagCompound.func_150297_b("ench", 9) && !stackTagCompound.func_150295_c("ench", 10).func_82582_d(); }


    public String func_82833_r() {
        NBTTagCompound d = getSubCompound("display");
        if (d != null && d.func_150297_b("Name", 8)) return d.func_74779_i("Name");
        // The display tag's "LocName" key is never read; vanilla translates it when no "Name" is
        // set.
        return func_77973_b().getItemStackDisplayName(this);
    }

    public String getUnlocalizedName() { return func_77973_b().getUnlocalizedName(this); }

    public ItemStack func_77946_l() {
        ItemStack s = new ItemStack(item, stackSize, itemDamage);
        if (stackTagCompound != null) s.stackTagCompound = stackTagCompound.func_74737_b();
        return s;
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        ResourceLocation id = Item.field_150901_e.func_177774_c(item == null ? Items.field_190931_a : item);
        nbt.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
        nbt.func_74774_a("Count", (byte) stackSize);
        nbt.func_74777_a("Damage", (short) itemDamage);
        if (stackTagCompound != null) nbt.func_74782_a("tag", stackTagCompound.func_74737_b());
        return nbt;
    }

    public NBTTagCompound serializeNBT() { return func_77955_b(new NBTTagCompound()); }

    public ActionResult<ItemStack> useItemRightClick(World world, EntityPlayer player, EnumHand hand) { return func_77973_b().func_77659_a(world, player, hand); }

    /** As Forge's ForgeHooks.onPlaceItemIntoWorld: the blocks the use sets are captured, each posts a PlaceEvent; a cancel undoes them. */
    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float x, float y, float z) {
        if (world.field_72995_K) return func_77973_b().onItemUse(player, world, pos, hand, side, x, y, z);
        int size = stackSize;
        world.captureBlockSnapshots = true;
        EnumActionResult ret = func_77973_b().onItemUse(player, world, pos, hand, side, x, y, z);
        world.captureBlockSnapshots = false;
        java.util.List<net.minecraftforge.common.util.BlockSnapshot> snaps = new java.util.ArrayList<>(world.capturedBlockSnapshots);
        world.capturedBlockSnapshots.clear();
        boolean cancelled = false;
        // Events are posted even when the use did not succeed, and one PlaceEvent goes out per
        // snapshot, where Forge posts them only on SUCCESS and uses a single MultiPlaceEvent for
        // several blocks.
        for (net.minecraftforge.common.util.BlockSnapshot snap : snaps)
            cancelled |= net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.BlockEvent.PlaceEvent(snap, world.func_180495_p(pos), player, hand));
        for (net.minecraftforge.common.util.BlockSnapshot snap : snaps) {
            if (cancelled) world.func_180501_a(snap.getPos(), snap.getReplacedBlock(), 3);
            else {
                net.minecraft.block.state.IBlockState now = snap.getCurrentBlock();
                if (!now.func_177230_c().hasTileEntity(now)) now.func_177230_c().onBlockAdded(world, snap.getPos(), now);
                world.markAndNotifyBlock(snap.getPos(), null, snap.getReplacedBlock(), now, 3);
            }
        }
        // Only the count is restored; Forge also restores the stack's damage and tag.
        if (cancelled) { stackSize = size; return EnumActionResult.FAIL; }
        return ret;
    }

    public ItemStack onItemUseFinish(World world, EntityLivingBase entity) { return func_77973_b().onItemUseFinish(this, world, entity); }
    public int getMaxItemUseDuration() { return func_77973_b().getMaxItemUseDuration(this); }
    public EnumAction getItemUseAction() { return func_77973_b().getItemUseAction(this); }
    public void onPlayerStoppedUsing(World world, EntityLivingBase entity, int timeLeft) { func_77973_b().onPlayerStoppedUsing(this, world, entity, timeLeft); }
    public void updateAnimation(World world, net.minecraft.entity.Entity entity, int slot, boolean selected) { if (!func_190926_b()) item.onUpdate(this, world, entity, slot, selected); }

    public boolean isItemEqual(ItemStack o) { return !o.func_190926_b() && item == o.item && itemDamage == o.itemDamage; }
    public static boolean func_179545_c(ItemStack a, ItemStack b) { return a == b || !a.func_190926_b() && !b.func_190926_b() && a.isItemEqual(b); }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        return a.stackTagCompound == null ? b.stackTagCompound == null : a.stackTagCompound.equals(b.stackTagCompound);
    }

    public static boolean areItemStacksEqual(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        return !a.func_190926_b() && !b.func_190926_b() && a.stackSize == b.stackSize && a.item == b.item && a.itemDamage == b.itemDamage && func_77970_a(a, b);
    }

    @Override public String toString() { return getCount() + "x" + func_77973_b().getUnlocalizedName() + "@" + itemDamage; }
}
