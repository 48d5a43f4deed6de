// Stand-in for Minecraft 1.12.2's GameSettings: the view mode, GUI scale and key bindings the code reads.
package net.minecraft.client.settings;

public class GameSettings {
    public int field_74320_O;
    public int guiScale;
    public KeyBinding keyBindInventory = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    public KeyBinding[] keyBindings = {keyBindInventory};
}
