// Stand-in for Minecraft 1.12.2's FoodStats: only what wizardry_tales calls.
package net.minecraft.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.EnumDifficulty;

/** A player's hunger: food level 0..20, saturation up to the food level, and the exhaustion that wears them down. */
public class FoodStats {
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;
    private float foodExhaustionLevel;
    private int foodTimer;

    public void addStats(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        foodSaturationLevel = Math.min(foodSaturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    /** Each 4 of exhaustion takes a point of saturation, or of food once saturation is gone; a well-fed hurt player heals at the cost of exhaustion. */
    public void onUpdate(EntityPlayer player) {
        if (foodExhaustionLevel > 4.0F) {
            foodExhaustionLevel -= 4.0F;
            if (foodSaturationLevel > 0.0F) foodSaturationLevel = Math.max(foodSaturationLevel - 1.0F, 0.0F);
            else if (player.field_70170_p.getDifficulty() != EnumDifficulty.PEACEFUL) foodLevel = Math.max(foodLevel - 1, 0);
        }
        boolean regen = player.field_70170_p.getGameRules().getBoolean("naturalRegeneration");
        if (regen && foodSaturationLevel > 0.0F && player.shouldHeal() && foodLevel >= 20) {
            if (++foodTimer >= 10) {
                float f = Math.min(foodSaturationLevel, 6.0F);
                player.func_70691_i(f / 6.0F);
                addExhaustion(f);
                foodTimer = 0;
            }
        } else if (regen && foodLevel >= 18 && player.shouldHeal()) {
            if (++foodTimer >= 80) {
                player.func_70691_i(1.0F);
                addExhaustion(6.0F);
                foodTimer = 0;
            }
        } else {
            foodTimer = 0;
        }
    }

    public void addExhaustion(float exhaustion) { foodExhaustionLevel = Math.min(foodExhaustionLevel + exhaustion, 40.0F); }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public float getSaturationLevel() { return foodSaturationLevel; }
}
