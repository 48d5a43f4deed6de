// Stand-in for FML's IEntityAdditionalSpawnData: extra spawn data written by the server entity and read by its client copy.
package net.minecraftforge.fml.common.registry;

import io.netty.buffer.ByteBuf;

public interface IEntityAdditionalSpawnData {
    void writeSpawnData(ByteBuf buffer);
    void readSpawnData(ByteBuf additionalData);
}
