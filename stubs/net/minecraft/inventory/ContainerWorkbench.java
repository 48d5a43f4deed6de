// Stand-in for Minecraft 1.12.2's ContainerWorkbench: a 3x3 grid, a result slot (no recipes are known) and the player's inventory.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ContainerWorkbench extends Container {
    public InventoryBasic craftMatrix = new InventoryBasic("container.crafting", false, 9);
    public InventoryBasic craftResult = new InventoryBasic("Result", true, 1);
    private final World world;
    private final BlockPos pos;

    public ContainerWorkbench(InventoryPlayer playerInventory, World world, BlockPos pos) {
        this.world = world;
        this.pos = pos;
        func_75146_a(new Slot(craftResult, 0, 124, 35) { @Override public boolean isItemValid(ItemStack s) { return false; } });
        for (int r = 0; r < 3; r++) for (int c = 0; c < 3; c++) func_75146_a(new Slot(craftMatrix, c + r * 3, 30 + c * 18, 17 + r * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) func_75146_a(new Slot(playerInventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) func_75146_a(new Slot(playerInventory, c, 8 + c * 18, 142));
    }

    @Override public boolean func_75145_c(EntityPlayer player) {
        return new net.minecraft.util.ResourceLocation("crafting_table").equals(world.func_180495_p(pos).func_177230_c().getRegistryName()) && player.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5) <= 64;
    }

    @Override public void onContainerClosed(EntityPlayer player) {
        super.onContainerClosed(player);
        // Grid items are always dropped at the player, where vanilla puts them back into a living
        // player's inventory and drops only what does not fit.
        if (!world.field_72995_K) for (int i = 0; i < 9; i++) { ItemStack s = craftMatrix.removeStackFromSlot(i); if (!s.func_190926_b()) player.func_71019_a(s, false); }
    }

    @Override public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c(), original = stack.func_77946_l();
        // Grid slots 1 to 9 merge in reverse like the result slot; vanilla fills slots 10 to 45
        // from the front for them.
        if (index < 10 ? !func_75135_a(stack, 10, 46, true) : index < 37 ? !func_75135_a(stack, 37, 46, false) : !func_75135_a(stack, 10, 37, false)) return ItemStack.field_190927_a;
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
        return original;
    }
}
