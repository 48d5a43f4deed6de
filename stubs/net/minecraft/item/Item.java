// Stand-in for Minecraft 1.12.2's Item (with Forge's additions): only what wizardry_tales and the host call.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = net.minecraftforge.registries.GameData.getWrapper(Item.class);
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();
    protected int field_77777_bU = 64;
    private int maxDamage;
    protected boolean hasSubtypes;
    private CreativeTabs tabToDisplayOn;
    private String unlocalizedName;

    public static int func_150891_b(Item item) { return item == null ? 0 : field_150901_e.getIDForObject(item); }
    public static Item getItemById(int id) { return field_150901_e.getObjectById(id); }
    public static Item getItemFromBlock(Block block) { Item i = BLOCK_TO_ITEM.get(block); return i == null ? net.minecraft.init.Items.field_190931_a : i; }

    @Nullable
    public static Item func_111206_d(String id) {
        Item item = field_150901_e.func_82594_a(new ResourceLocation(id));
        if (item == null) try { return getItemById(Integer.parseInt(id)); } catch (NumberFormatException ignored) { }
        return item;
    }

    public Item func_77625_d(int size) { field_77777_bU = size; return this; }
    public int getItemStackLimit(ItemStack stack) { return field_77777_bU; }
    public Item func_77656_e(int d) { maxDamage = d; return this; }
    public int getMaxDamage() { return maxDamage; }
    public int getMaxDamage(ItemStack stack) { return maxDamage; }
    public boolean func_77645_m() { return maxDamage > 0 && (!hasSubtypes || field_77777_bU == 1); }
    public Item setHasSubtypes(boolean b) { hasSubtypes = b; return this; }
    public int getMetadata(int damage) { return 0; }
    public int getMetadata(ItemStack stack) { return stack.rawDamage(); }
    public int getDamage(ItemStack stack) { return stack.rawDamage(); }
    public void setDamage(ItemStack stack, int damage) { stack.setRawDamage(damage); }
    public boolean isDamaged(ItemStack stack) { return stack.getItemDamage() > 0; }
    public boolean showDurabilityBar(ItemStack stack) { return stack.isItemDamaged(); }
    public double getDurabilityForDisplay(ItemStack stack) { return (double) stack.getItemDamage() / stack.getMaxDamage(); }

    public Item func_77655_b(String name) { unlocalizedName = name; return this; }
    public String getUnlocalizedName() { return "item." + unlocalizedName; }
    public String getUnlocalizedName(ItemStack stack) { return getUnlocalizedName(); }
    public String getItemStackDisplayName(ItemStack stack) { return I18n.translateToLocal(getUnlocalizedName(stack) + ".name").trim(); }

    public Item func_77637_a(CreativeTabs tab) { tabToDisplayOn = tab; return this; }
    public CreativeTabs getCreativeTab() { return tabToDisplayOn; }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) { return new ActionResult<>(EnumActionResult.PASS, player.func_184586_b(hand)); }
    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float x, float y, float z) { return EnumActionResult.PASS; }
    public ItemStack onItemUseFinish(ItemStack stack, World world, EntityLivingBase entity) { return stack; }
    public int getMaxItemUseDuration(ItemStack stack) { return 0; }
    public EnumAction getItemUseAction(ItemStack stack) { return EnumAction.NONE; }
    public void onPlayerStoppedUsing(ItemStack stack, World world, EntityLivingBase entity, int timeLeft) { }
    public void onUpdate(ItemStack stack, World world, Entity entity, int slot, boolean selected) { }
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) { }
    public boolean func_77636_d(ItemStack stack) { return stack.func_77948_v(); }

    /**
     * Only loads the Items class; vanilla's registerItems registers each item itself.
     */
    public static void registerItems() { net.minecraft.init.Items.field_190931_a.getClass(); }
    public static void register(int id, String name, Item item) { field_150901_e.register(id, new ResourceLocation(name), item); }
}
