/*
 * Stores a list of potion effects for a candle and, on the server, reapplies them every 20 ticks
 * to living entities within eight blocks. setEffects replaces the list and triggers a block
 * update. The same NBT tag is used for saving and for the client sync packet, so clients replace
 * their copy on receipt.
 */
package fenverio.wizardry_tales.blocks.tile;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.common.util.Constants;

public class TileEntityCandle extends TileEntity implements ITickable {
    private static final int EFFECT_RADIUS = 8;
    /**
     * Twice the 20-tick interval, so an effect given at world tick 100 lasts to 140 and is renewed
     * at 120, before it lapses.
     */
    private static final int EFFECT_REFRESH_TICKS = 40;

    private final List<PotionEffect> effects = new ArrayList<>();

    /**
     * Copies each non-null entry, so later changes to the caller's effect objects don't reach this
     * tile; a null list throws.
     */
    public void setEffects(List<PotionEffect> newEffects) {
        this.effects.clear();

        for(PotionEffect effect : newEffects) {
            if(effect != null) {
                this.effects.add(new PotionEffect(effect));
            }
        }

        // Marking the tile changed gets the list saved. The block update uses the same state as
        // both old and new, so clients are sent the update packet built below without the block
        // changing.
        this.func_70296_d();
        if(this.field_145850_b != null) {
            this.field_145850_b.func_184138_a(this.field_174879_c, this.field_145850_b.func_180495_p(this.field_174879_c), this.field_145850_b.func_180495_p(this.field_174879_c), 3);
        }
    }

    @Override
    public void func_73660_a() {
        // Client worlds, an empty list and any tick whose world time is not a multiple of 20 all
        // leave early.
        if(this.field_145850_b == null || this.field_145850_b.field_72995_K || this.effects.isEmpty()
                || this.field_145850_b.func_82737_E() % 20L != 0L) {
            return;
        }

        // The box is a cube, so the test against 64, the square of EFFECT_RADIUS, trims its
        // corners to a sphere around the block centre.
        AxisAlignedBB area = new AxisAlignedBB(this.field_174879_c).func_186662_g(EFFECT_RADIUS);
        for(EntityLivingBase entity : this.field_145850_b.func_72872_a(EntityLivingBase.class, area)) {
            if(entity.func_70092_e(this.field_174879_c.func_177958_n() + 0.5D, this.field_174879_c.func_177956_o() + 0.5D, this.field_174879_c.func_177952_p() + 0.5D) > 64.0D) {
                continue;
            }

            for(PotionEffect stored : this.effects) {
                // Instant potions are applied with a single-tick duration
                int refreshDuration = stored.func_188419_a().func_76403_b() ? 1 : EFFECT_REFRESH_TICKS;
                // Keeps the stored amplifier and both stored flags but never the stored duration.
                PotionEffect refresh = new PotionEffect(stored.func_188419_a(), refreshDuration,
                        stored.func_76458_c(), stored.func_82720_e(), stored.func_188418_e());
                // An effect the entity rejects is skipped for that entity only; the other stored
                // effects are still tried.
                if(entity.func_70687_e(refresh)) {
                    entity.func_70690_d(refresh);
                }
            }
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);

        NBTTagList list = new NBTTagList();
        for(PotionEffect effect : this.effects) {
            list.func_74742_a(effect.func_82719_a(new NBTTagCompound()));
        }
        compound.func_74782_a("PotionEffects", list);

        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);

        // Clearing first makes a reload or sync packet replace the list instead of appending to
        // it. Only compound entries are read, and entries that parse to null are dropped.
        this.effects.clear();
        NBTTagList list = compound.func_150295_c("PotionEffects", Constants.NBT.TAG_COMPOUND);
        for(int i = 0; i < list.func_74745_c(); i++) {
            PotionEffect effect = PotionEffect.func_82722_b(list.func_150305_b(i));
            if(effect != null) {
                this.effects.add(effect);
            }
        }
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return this.func_189515_b(new NBTTagCompound());
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, this.func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet) {
        // This goes through the normal read, which clears the list before filling it.
        this.func_145839_a(packet.func_148857_g());
    }
}
