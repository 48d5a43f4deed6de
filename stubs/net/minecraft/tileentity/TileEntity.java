// Stand-in for Minecraft 1.12.2's TileEntity (with Forge's additions): only what wizardry_tales calls.
package net.minecraft.tileentity;

import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class TileEntity implements ICapabilitySerializable<NBTTagCompound> {
    public static final RegistryNamespaced<ResourceLocation, Class<? extends TileEntity>> REGISTRY = new RegistryNamespaced<>();
    protected World field_145850_b;
    protected BlockPos field_174879_c = BlockPos.ORIGIN;
    protected boolean tileEntityInvalid;
    private NBTTagCompound customTileData;
    private final CapabilityDispatcher capabilities = ForgeEventFactory.gatherCapabilities(this);

    static {
        // Only these three ids are registered here, whereas Minecraft registers every vanilla tile
        // entity, so func_189515_b throws for any other class until register is called for it.
        register("mob_spawner", TileEntityMobSpawner.class);
        register("dispenser", TileEntityDispenser.class);
        register("chest", TileEntityChest.class);
    }
    public static void register(String id, Class<? extends TileEntity> cls) { REGISTRY.putObject(new ResourceLocation(id), cls); }
    @Nullable public static ResourceLocation getKey(Class<? extends TileEntity> cls) { return REGISTRY.func_177774_c(cls); }

    @Nullable
    public static TileEntity create(World world, NBTTagCompound nbt) {
        Class<? extends TileEntity> cls = REGISTRY.func_82594_a(new ResourceLocation(nbt.func_74779_i("id")));
        if (cls == null) return null;
        try {
            TileEntity te = cls.newInstance();
            te.setWorld(world);
            te.func_145839_a(nbt);
            return te;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public World getWorld() { return field_145850_b; }
    public void setWorld(World w) { field_145850_b = w; }
    public boolean hasWorld() { return field_145850_b != null; }
    public BlockPos getPos() { return field_174879_c; }
    public void setPos(BlockPos p) { field_174879_c = p.func_185334_h(); }
    public boolean isInvalid() { return tileEntityInvalid; }
    public void invalidate() { tileEntityInvalid = true; }
    public void validate() { tileEntityInvalid = false; }
    public void onLoad() { }
    public void updateContainingBlockInfo() { }
    public boolean shouldRefresh(World w, BlockPos pos, IBlockState old, IBlockState now) { return old.func_177230_c() != now.func_177230_c(); }

    public void func_145839_a(NBTTagCompound nbt) {
        field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
        if (nbt.func_150297_b("ForgeData", 10)) customTileData = nbt.func_74775_l("ForgeData");
        if (capabilities != null && nbt.func_150297_b("ForgeCaps", 10)) capabilities.deserializeNBT(nbt.func_74775_l("ForgeCaps"));
    }
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        ResourceLocation id = getKey(getClass());
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        nbt.func_74778_a("id", id.toString());
        nbt.func_74768_a("x", field_174879_c.func_177958_n()); nbt.func_74768_a("y", field_174879_c.func_177956_o()); nbt.func_74768_a("z", field_174879_c.func_177952_p());
        if (customTileData != null) nbt.func_74782_a("ForgeData", customTileData);
        if (capabilities != null) nbt.func_74782_a("ForgeCaps", capabilities.serializeNBT());
        return nbt;
    }
    public NBTTagCompound getTileData() { if (customTileData == null) customTileData = new NBTTagCompound(); return customTileData; }
    /**
     * Calls the overridable func_189515_b, so a subclass's saved data, such as a chest's items,
     * goes into the update tag too; Minecraft's base version writes only the base fields.
     */
    public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }
    @Nullable public SPacketUpdateTileEntity func_189518_D_() { return null; }
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) { }
    /**
     * Minecraft also updates comparator output around a block that is not air; this stub only
     * marks the chunk dirty.
     */
    public void func_70296_d() { if (field_145850_b != null) field_145850_b.markChunkDirty(field_174879_c, this); }
    @Nullable public ITextComponent func_145748_c_() { return null; }
    @Override public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) { return capabilities != null && capabilities.hasCapability(cap, side); }
    @Override @Nullable public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) { return capabilities == null ? null : capabilities.getCapability(cap, side); }
    @Override public NBTTagCompound serializeNBT() { return func_189515_b(new NBTTagCompound()); }
    @Override public void deserializeNBT(NBTTagCompound nbt) { func_145839_a(nbt); }
}
