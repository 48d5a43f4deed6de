// Stand-in for Minecraft 1.12.2's FoodStats: only what wizardry_tales calls.
package net.minecraft.util;

/** A player's hunger: food level 0..20 and saturation up to the food level. */
public class FoodStats {
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;

    public void addStats(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        foodSaturationLevel = Math.min(foodSaturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public float getSaturationLevel() { return foodSaturationLevel; }
}
