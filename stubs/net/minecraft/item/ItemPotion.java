// Stand-in for Minecraft 1.12.2's ItemPotion: drinking applies the stack's effects and leaves a glass bottle.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class ItemPotion extends Item {
    public ItemPotion() { func_77625_d(1); }

    @Override public ItemStack onItemUseFinish(ItemStack stack, World world, EntityLivingBase entity) {
        EntityPlayer player = entity instanceof EntityPlayer ? (EntityPlayer) entity : null;
        // Every effect is added as a lasting effect; vanilla applies instant potions directly
        // through Potion.affectEntity.
        if (!world.field_72995_K) for (PotionEffect e : PotionUtils.func_185189_a(stack)) entity.func_70690_d(new PotionEffect(e));
        if (player != null && player.field_71075_bZ.field_75098_d) return stack;
        stack.func_190918_g(1);
        if (stack.func_190926_b()) return new ItemStack(Items.field_151069_bo);
        if (player != null) player.field_71071_by.func_70441_a(new ItemStack(Items.field_151069_bo));
        return stack;
    }

    @Override public int getMaxItemUseDuration(ItemStack stack) { return 32; }
    @Override public EnumAction getItemUseAction(ItemStack stack) { return EnumAction.DRINK; }

    @Override public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        player.setActiveHand(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }
}
