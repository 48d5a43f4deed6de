// Stand-in for Minecraft 1.12.2's RangedAttribute: only what wizardry_tales calls.
package net.minecraft.entity.ai.attributes;

import javax.annotation.Nullable;

public class RangedAttribute extends BaseAttribute {
    private final double minimumValue, maximumValue;
    private String description;

    public RangedAttribute(@Nullable IAttribute parent, String unlocalizedName, double defaultValue, double minimumValue, double maximumValue) {
        super(parent, unlocalizedName, defaultValue);
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
        if (minimumValue > maximumValue) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        // Both bad defaults throw this one message here, whereas Minecraft throws separate
        // messages for a default below the minimum and one above the maximum.
        if (defaultValue < minimumValue || defaultValue > maximumValue) throw new IllegalArgumentException("Default value out of range");
    }

    public RangedAttribute setDescription(String description) { this.description = description; return this; }
    public String getDescription() { return description; }
    public double clampValue(double value) { return Math.max(minimumValue, Math.min(maximumValue, value)); }
}
