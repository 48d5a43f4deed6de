// Stand-in for Minecraft 1.12.2's Block (with Forge's additions): only what wizardry_tales calls.
package net.minecraft.block;

import java.util.List;
import java.util.Random;
import javax.annotation.Nullable;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    public static final RegistryNamespaced<ResourceLocation, Block> REGISTRY = GameData.getWrapper(Block.class);
    public static final AxisAlignedBB FULL_BLOCK_AABB = new AxisAlignedBB(0, 0, 0, 1, 1, 1);
    @Nullable public static final AxisAlignedBB field_185506_k = null;
    private static final java.util.Map<String, Block> VANILLA = new java.util.HashMap<>();
    private static final ThreadLocal<EntityPlayer> harvesters = new ThreadLocal<>();

    protected boolean fullBlock;
    protected int lightOpacity;
    protected int lightValue;
    protected float blockHardness;
    protected float blockResistance;
    protected boolean needsRandomTick;
    protected boolean isBlockContainer;
    protected SoundType blockSoundType = SoundType.STONE;
    public float slipperiness = 0.6F;
    protected final Material material;
    protected final BlockStateContainer blockState;
    private IBlockState defaultBlockState;
    private String unlocalizedName;
    private CreativeTabs displayOnCreativeTab;

    public Block(Material material) {
        this.material = material;
        blockState = createBlockState();
        setDefaultState(blockState.getBaseState());
        fullBlock = getDefaultState0().func_185914_p();
        lightOpacity = fullBlock ? 255 : 0;
    }
    private IBlockState getDefaultState0() { return defaultBlockState; }

    public static int getIdFromBlock(Block b) { return REGISTRY.getIDForObject(b); }
    public static int func_176210_f(IBlockState s) { Block b = s.func_177230_c(); return getIdFromBlock(b) + (b.func_176201_c(s) << 12); }
    public static Block getBlockById(int id) { Block b = REGISTRY.getObjectById(id); return b == null ? Blocks.field_150350_a : b; }
    public static IBlockState getStateById(int id) { return getBlockById(id & 4095).getStateFromMeta(id >> 12 & 15); }

    protected BlockStateContainer createBlockState() { return new BlockStateContainer(this); }
    public BlockStateContainer getBlockState() { return blockState; }
    protected final void setDefaultState(IBlockState s) { defaultBlockState = s; }
    public final IBlockState func_176223_P() { return defaultBlockState; }
    public IBlockState getStateFromMeta(int meta) { return func_176223_P(); }
    public int func_176201_c(IBlockState s) {
        if (!s.getPropertyKeys().isEmpty()) throw new IllegalArgumentException("Don't know how to convert " + s + " back into data...");
        return 0;
    }
    public IBlockState getActualState(IBlockState s, IBlockAccess w, BlockPos pos) { return s; }
    public IBlockState getStateForPlacement(World w, BlockPos pos, EnumFacing facing, float x, float y, float z, int meta, EntityLivingBase placer) { return getStateFromMeta(meta); }
    public void onBlockPlacedBy(World w, BlockPos pos, IBlockState s, EntityLivingBase placer, ItemStack stack) { }

    public Material getMaterial(IBlockState s) { return material; }
    public boolean func_149730_j(IBlockState s) { return fullBlock; }
    public int getLightOpacity(IBlockState s) { return lightOpacity; }
    public int getLightValue(IBlockState s) { return lightValue; }
    public boolean func_149686_d(IBlockState s) { return true; }
    public boolean func_149662_c(IBlockState s) { return true; }
    public boolean isNormalCube(IBlockState s) { return s.func_185904_a().isOpaque() && s.isFullCube() && !s.canProvidePower(); }
    public boolean isTopSolid(IBlockState s) { return s.func_185904_a().isOpaque() && s.isFullCube(); }
    /**
     * Forge's version also has cases for slabs, stairs, farmland, snow layers, hoppers and
     * redstone blocks; this stub keeps only the top-solid test for UP and the normal-cube test.
     */
    public boolean isSideSolid(IBlockState s, IBlockAccess w, BlockPos pos, EnumFacing side) {
        return s.isTopSolid() && side == EnumFacing.UP || s.isNormalCube();
    }
    public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing face) { return BlockFaceShape.SOLID; }
    public EnumBlockRenderType func_149645_b(IBlockState s) { return EnumBlockRenderType.MODEL; }
    public BlockRenderLayer func_180664_k() { return BlockRenderLayer.SOLID; }
    public boolean func_149744_f(IBlockState s) { return false; }
    public int func_180656_a(IBlockState s, IBlockAccess w, BlockPos pos, EnumFacing side) { return 0; }
    public int func_176211_b(IBlockState s, IBlockAccess w, BlockPos pos, EnumFacing side) { return 0; }
    public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos pos) { return FULL_BLOCK_AABB; }
    @Nullable public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return s.getBoundingBox(w, pos); }
    public void addCollisionBoxToList(IBlockState s, World w, BlockPos pos, AxisAlignedBB box, List<AxisAlignedBB> out, @Nullable Entity e, boolean actual) {
        AxisAlignedBB b = s.getCollisionBoundingBox(w, pos);
        if (b != field_185506_k) { b = b.offset(pos); if (box.func_72326_a(b)) out.add(b); }
    }
    public boolean func_176209_a(IBlockState s, boolean hitIfLiquid) { return true; }
    @Nullable public RayTraceResult collisionRayTrace(IBlockState s, World w, BlockPos pos, Vec3d a, Vec3d b) {
        AxisAlignedBB box = s.getBoundingBox(w, pos);
        RayTraceResult r = box.calculateIntercept(a.subtract(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()), b.subtract(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()));
        return r == null ? null : new RayTraceResult(r.field_72307_f.add(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()), r.field_178784_b, pos);
    }

    public Block func_149713_g(int o) { lightOpacity = o; return this; }
    public Block func_149715_a(float v) { lightValue = (int) (15.0F * v); return this; }
    public Block func_149752_b(float r) { blockResistance = r * 3.0F; return this; }
    public Block func_149711_c(float h) { blockHardness = h; if (blockResistance < h * 5.0F) blockResistance = h * 5.0F; return this; }
    public Block setBlockUnbreakable() { func_149711_c(-1.0F); return this; }
    public Block setTickRandomly(boolean b) { needsRandomTick = b; return this; }
    public boolean getTickRandomly() { return needsRandomTick; }
    public Block func_149672_a(SoundType t) { blockSoundType = t; return this; }
    public Block func_149647_a(CreativeTabs t) { displayOnCreativeTab = t; return this; }
    public Block setUnlocalizedName(String n) { unlocalizedName = n; return this; }
    public String getUnlocalizedName() { return "tile." + unlocalizedName; }
    public String getLocalizedName() { return I18n.translateToLocal(getUnlocalizedName() + ".name"); }
    public float func_176195_g(IBlockState s, World w, BlockPos pos) { return blockHardness; }
    public float getExplosionResistance(Entity e) { return blockResistance / 5.0F; }
    public float getExplosionResistance(World w, BlockPos pos, @Nullable Entity e, Explosion x) { return getExplosionResistance(e); }
    public boolean isAir(IBlockState s, IBlockAccess w, BlockPos pos) { return s.func_185904_a() == Material.AIR; }
    public boolean func_176200_f(IBlockAccess w, BlockPos pos) { return w.func_180495_p(pos).func_185904_a().func_76222_j(); }
    public boolean func_176196_c(World w, BlockPos pos) { return w.func_180495_p(pos).func_177230_c().func_176200_f(w, pos); }
    public boolean hasTileEntity(IBlockState s) { return isBlockContainer; }
    @Nullable public TileEntity createTileEntity(World w, IBlockState s) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).createNewTileEntity(w, func_176201_c(s)) : null;
    }

    public int tickRate(World w) { return 10; }
    public void randomTick(World w, BlockPos pos, IBlockState s, Random r) { func_180650_b(w, pos, s, r); }
    public void func_180650_b(World w, BlockPos pos, IBlockState s, Random r) { }
    public void func_180655_c(IBlockState s, World w, BlockPos pos, Random r) { }
    public void func_189540_a(IBlockState s, World w, BlockPos pos, Block from, BlockPos fromPos) { }
    public void onBlockAdded(World w, BlockPos pos, IBlockState s) { }
    public void breakBlock(World w, BlockPos pos, IBlockState s) { if (hasTileEntity(s) && !(this instanceof BlockContainer)) w.removeTileEntity(pos); }
    public boolean func_180639_a(World w, BlockPos pos, IBlockState s, EntityPlayer p, EnumHand hand, EnumFacing facing, float x, float y, float z) { return false; }
    public void onEntityCollidedWithBlock(World w, BlockPos pos, IBlockState s, Entity e) { }
    public void onEntityWalk(World w, BlockPos pos, Entity e) { }
    public void onFallenUpon(World w, BlockPos pos, Entity e, float dist) { e.func_180430_e(dist, 1.0F); }
    public void onBlockHarvested(World w, BlockPos pos, IBlockState s, EntityPlayer p) { }
    public void onBlockDestroyedByPlayer(World w, BlockPos pos, IBlockState s) { }
    public void onBlockDestroyedByExplosion(World w, BlockPos pos, Explosion x) { }
    public boolean canDropFromExplosion(Explosion x) { return true; }
    public void onBlockExploded(World w, BlockPos pos, Explosion x) { w.func_175698_g(pos); onBlockDestroyedByExplosion(w, pos, x); }
    public boolean removedByPlayer(IBlockState s, World w, BlockPos pos, EntityPlayer p, boolean willHarvest) {
        onBlockHarvested(w, pos, s, p);
        return w.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), w.field_72995_K ? 11 : 3);
    }
    /**
     * Always true here, whereas Forge asks ForgeHooks.canHarvestBlock, which looks at whether the
     * material needs a tool and at the held tool's type and harvest level.
     */
    public boolean canHarvestBlock(IBlockAccess w, BlockPos pos, EntityPlayer p) { return true; }
    /**
     * Only drops the block's items with fortune 0; vanilla also adds the mined-block statistic and
     * exhaustion, reads Fortune from the tool and handles silk touch.
     */
    public void harvestBlock(World w, EntityPlayer p, BlockPos pos, IBlockState s, @Nullable TileEntity te, ItemStack tool) {
        harvesters.set(p);
        func_176226_b(w, pos, s, 0);
        harvesters.set(null);
    }

    public int func_149745_a(Random r) { return 1; }
    public int quantityDropped(IBlockState s, int fortune, Random r) { return func_149745_a(r); }
    public Item getItemDropped(IBlockState s, Random r, int fortune) { return Item.getItemFromBlock(this); }
    public int damageDropped(IBlockState s) { return 0; }
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess w, BlockPos pos, IBlockState s, int fortune) {
        Random r = w instanceof World ? ((World) w).field_73012_v : new Random();
        int n = quantityDropped(s, fortune, r);
        for (int i = 0; i < n; i++) {
            Item item = getItemDropped(s, r, fortune);
            if (item != null && item != Items.field_190931_a) drops.add(new ItemStack(item, 1, damageDropped(s)));
        }
    }
    public final void func_176226_b(World w, BlockPos pos, IBlockState s, int fortune) { dropBlockAsItemWithChance(w, pos, s, 1.0F, fortune); }
    /**
     * Forge also skips drops while the world is restoring block snapshots; this stub checks only
     * for the client side.
     */
    public void dropBlockAsItemWithChance(World w, BlockPos pos, IBlockState s, float chance, int fortune) {
        if (w.field_72995_K) return;
        NonNullList<ItemStack> drops = NonNullList.create();
        getDrops(drops, w, pos, s, fortune);
        BlockEvent.HarvestDropsEvent ev = new BlockEvent.HarvestDropsEvent(w, pos, s, fortune, chance, drops, harvesters.get(), false);
        MinecraftForge.EVENT_BUS.post(ev);
        chance = ev.getDropChance();
        for (ItemStack d : drops) if (w.field_73012_v.nextFloat() <= chance) spawnAsEntity(w, pos, d);
    }
    /**
     * Vanilla also spawns nothing when the doTileDrops game rule is false or block snapshots are
     * being restored; this stub ignores both.
     */
    public static void spawnAsEntity(World w, BlockPos pos, ItemStack stack) {
        if (w.field_72995_K || stack.func_190926_b()) return;
        double x = w.field_73012_v.nextFloat() * 0.5F + 0.25D, y = w.field_73012_v.nextFloat() * 0.5F + 0.25D, z = w.field_73012_v.nextFloat() * 0.5F + 0.25D;
        EntityItem e = new EntityItem(w, pos.func_177958_n() + x, pos.func_177956_o() + y, pos.func_177952_p() + z, stack);
        e.setDefaultPickupDelay();
        w.func_72838_d(e);
    }
    public ItemStack func_185473_a(World w, BlockPos pos, IBlockState s) { return new ItemStack(Item.getItemFromBlock(this), 1, damageDropped(s)); }

    public int getFlammability(IBlockAccess w, BlockPos pos, EnumFacing face) { return Blocks.field_150480_ab.getFlammability(this); }
    public boolean isFlammable(IBlockAccess w, BlockPos pos, EnumFacing face) { return getFlammability(w, pos, face) > 0; }
    public int getFireSpreadSpeed(IBlockAccess w, BlockPos pos, EnumFacing face) { return Blocks.field_150480_ab.getEncouragement(this); }
    public boolean isLeaves(IBlockState s, IBlockAccess w, BlockPos pos) { return s.func_185904_a() == Material.field_151584_j; }
    /**
     * Always false here; Forge returns true on the top face of netherrack and magma, and of
     * bedrock in the End.
     */
    public boolean isFireSource(World w, BlockPos pos, EnumFacing side) { return false; }

    /** Registers the vanilla blocks the code names, under their minecraft: ids (as Bootstrap does). */
    public static synchronized void registerBlocks() {
        // Only the ids below are registered here, whereas vanilla registers every block.
        if (!VANILLA.isEmpty()) return;
        reg(0, "air", new BlockAir());
        // Many entries are plain Block or anonymous subclasses where vanilla uses its own classes,
        // such as BlockStone, BlockGrass, BlockVine or BlockCommandBlock, so instanceof tests and
        // block variants of those classes do not hold here.
        reg(1, "stone", new Block(Material.ROCK).func_149711_c(1.5F).func_149752_b(10.0F));
        reg(2, "grass", new Block(Material.GRASS).func_149711_c(0.6F).func_149672_a(SoundType.PLANT));
        reg(3, "dirt", new Block(Material.GROUND).func_149711_c(0.5F).func_149672_a(SoundType.GROUND));
        reg(4, "cobblestone", new Block(Material.ROCK).func_149711_c(2.0F).func_149752_b(10.0F));
        reg(5, "planks", new Block(Material.field_151575_d).func_149711_c(2.0F).func_149752_b(5.0F).func_149672_a(SoundType.field_185848_a));
        reg(7, "bedrock", new Block(Material.ROCK) { @Override public float getExplosionResistance(Entity e) { return 3600000.0F; } }.setBlockUnbreakable());
        reg(8, "flowing_water", new BlockDynamicLiquid(Material.field_151586_h).func_149711_c(100.0F).func_149713_g(3));
        reg(9, "water", new BlockStaticLiquid(Material.field_151586_h).func_149711_c(100.0F).func_149713_g(3));
        reg(10, "flowing_lava", new BlockDynamicLiquid(Material.field_151587_i).func_149711_c(100.0F).func_149715_a(1.0F));
        reg(11, "lava", new BlockStaticLiquid(Material.field_151587_i).func_149711_c(100.0F).func_149715_a(1.0F));
        reg(14, "gold_ore", new BlockOre());
        reg(15, "iron_ore", new BlockOre());
        reg(16, "coal_ore", new BlockOre());
        reg(17, "log", new Block(Material.field_151575_d).func_149711_c(2.0F).func_149672_a(SoundType.field_185848_a));
        reg(18, "leaves", new BlockOldLeaf());
        reg(19, "sponge", new BlockSponge().func_149711_c(0.6F));
        reg(20, "glass", new Block(Material.GLASS) {
            @Override public boolean func_149662_c(IBlockState s) { return false; }
            @Override public int func_149745_a(Random r) { return 0; }
        }.func_149711_c(0.3F).func_149672_a(SoundType.GLASS));
        reg(30, "web", new BlockWeb().func_149713_g(1).func_149711_c(4.0F));
        reg(31, "tallgrass", new BlockBush() { @Override public boolean func_176200_f(IBlockAccess w, BlockPos pos) { return true; } });
        reg(35, "wool", new BlockColored(Material.field_151580_n).func_149711_c(0.8F).func_149672_a(SoundType.CLOTH));
        reg(37, "yellow_flower", new BlockFlower());
        reg(46, "tnt", new BlockTNT());
        reg(49, "obsidian", new Block(Material.ROCK).func_149711_c(50.0F).func_149752_b(2000.0F));
        reg(51, "fire", new BlockFire().func_149715_a(1.0F));
        reg(52, "mob_spawner", new BlockMobSpawner());
        reg(54, "chest", new BlockChest().func_149711_c(2.5F));
        reg(56, "diamond_ore", new BlockOre());
        reg(59, "wheat", new BlockCrops());
        reg(60, "farmland", new BlockFarmland().func_149711_c(0.6F));
        reg(64, "wooden_door", new BlockDoor(Material.field_151575_d).func_149711_c(3.0F));
        reg(69, "lever", new BlockLever().func_149711_c(0.5F));
        reg(70, "stone_pressure_plate", new BlockPressurePlate(Material.ROCK).func_149711_c(0.5F));
        reg(77, "stone_button", new BlockButtonStone().func_149711_c(0.5F));
        reg(78, "snow_layer", new BlockSnow().func_149711_c(0.1F));
        reg(79, "ice", new Block(Material.ICE) { { slipperiness = 0.98F; } @Override public boolean func_149662_c(IBlockState s) { return false; } }.func_149711_c(0.5F).func_149713_g(3));
        reg(89, "glowstone", new Block(Material.GLASS).func_149711_c(0.3F).func_149715_a(1.0F));
        reg(98, "stonebrick", new Block(Material.ROCK).func_149711_c(1.5F).func_149752_b(10.0F));
        reg(101, "iron_bars", new Block(Material.IRON) {
            @Override public boolean func_149662_c(IBlockState s) { return false; }
            @Override public boolean func_149686_d(IBlockState s) { return false; }
        }.func_149711_c(5.0F).func_149752_b(10.0F));
        reg(106, "vine", new Block(Material.field_151582_l) {
            @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
            @Override public boolean func_149662_c(IBlockState s) { return false; }
            @Override public boolean func_149686_d(IBlockState s) { return false; }
        }.func_149711_c(0.2F));
        reg(115, "nether_wart", new BlockNetherWart());
        reg(131, "tripwire_hook", new Block(Material.field_151594_q) {
            @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
            @Override public boolean func_149662_c(IBlockState s) { return false; }
        });
        reg(132, "tripwire", new BlockTripWire());
        // Vanilla also gives the command blocks a resistance of 6000000; here setBlockUnbreakable
        // leaves resistance at 0, so getExplosionResistance gives 0 instead of 3600000.
        reg(137, "command_block", new Block(Material.IRON).setBlockUnbreakable());
        reg(210, "repeating_command_block", new Block(Material.IRON).setBlockUnbreakable());
        reg(211, "chain_command_block", new Block(Material.IRON).setBlockUnbreakable());
    }
    /**
     * Translation keys drop underscores from the id, so gold_ore gets tile.goldore, while vanilla
     * sets its own name per block, such as tile.oreGold.
     */
    private static void reg(int id, String name, Block b) { b.setUnlocalizedName(name.replace("_", "")); VANILLA.put(name, b); REGISTRY.register(id, new ResourceLocation(name), b); }
    /** A vanilla block by its path, without going through the Forge registry (for Blocks' own start). */
    public static Block vanillaBlock(String name) { registerBlocks(); return VANILLA.get(name); }

    @Override public String toString() { return "Block{" + REGISTRY.func_177774_c(this) + "}"; }
}
