// Stand-in for Forge's GameRegistry: tile entity registration and registry lookup.
package net.minecraftforge.fml.common.registry;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class GameRegistry {
    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, ResourceLocation key) { TileEntity.register(key.toString(), tileEntityClass); }
    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, String key) {
        registerTileEntity(tileEntityClass, new ResourceLocation(key.indexOf(':') < 0 ? "minecraft:" + key : key));
    }
}
