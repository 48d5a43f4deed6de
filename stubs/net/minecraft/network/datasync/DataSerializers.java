// Stand-in for Minecraft 1.12.2's DataSerializers: only what wizardry_tales calls.
package net.minecraft.network.datasync;

import com.google.common.base.Optional;
import java.util.UUID;
import net.minecraft.item.ItemStack;

public class DataSerializers {
    /**
     * These serializers only make keys and copy values, while Minecraft's also write to and read
     * from a packet buffer.
     */
    public static final DataSerializer<Byte> BYTE = new DataSerializer<Byte>() {};
    public static final DataSerializer<Integer> field_187192_b = new DataSerializer<Integer>() {};
    public static final DataSerializer<Float> field_187193_c = new DataSerializer<Float>() {};
    public static final DataSerializer<String> STRING = new DataSerializer<String>() {};
    public static final DataSerializer<Boolean> field_187198_h = new DataSerializer<Boolean>() {};
    public static final DataSerializer<ItemStack> ITEM_STACK = new DataSerializer<ItemStack>() {
        @Override public ItemStack copyValue(ItemStack value) { return value.func_77946_l(); }
    };
    public static final DataSerializer<Optional<UUID>> OPTIONAL_UNIQUE_ID = new DataSerializer<Optional<UUID>>() {};
}
