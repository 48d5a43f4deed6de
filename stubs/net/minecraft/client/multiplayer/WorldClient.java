// Stand-in for Minecraft 1.12.2's WorldClient: the client world, a mirror of one server world (entities copied each tick, effects as vanilla sends them; blocks, tile entities and time read through).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldEventListener;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class WorldClient extends World {
    private final WorldServer server;
    private final Map<Integer, Entity> copies = new HashMap<>();
    /** Stand-in record: the particles this world showed (nothing is drawn), oldest first, the last 4096 kept. */
    public final List<ShownParticle> particles = new ArrayList<>();

    private final IWorldEventListener hearing = (except, sound, category, x, y, z, volume, pitch) -> {
        EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
        if (player != null && player.field_70170_p == this && player.func_70092_e(x, y, z) < (volume > 1.0F ? 256.0D * volume * volume : 256.0D)) {
            func_184148_a(player, x, y, z, sound, category, volume, pitch);
        }
    };

    /** Mirrors this server world; server sounds (the local player's own included, as its client would play them) are heard here. */
    public WorldClient(WorldServer server) {
        super(server.getWorldInfo(), WorldProvider.forDimension(server.field_73011_w.getDimension()), true);
        this.server = server;
        server.addEventListener(hearing);
    }

    public WorldServer getServerWorld() { return server; }

    /** Stops mirroring (the client left this world). */
    public void disconnect() { server.removeEventListener(hearing); }

    /**
     * Blocks and tile entities are read straight from the server world here, unlike Minecraft,
     * whose client keeps its own copies holding only what chunk and update packets carry.
     */
    @Override
    public IBlockState func_180495_p(BlockPos pos) { return server.func_180495_p(pos); }

    @Override
    public TileEntity func_175625_s(BlockPos pos) { return server.func_175625_s(pos); }

    @Override
    public void func_184148_a(EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        if (player == Minecraft.func_71410_x().field_71439_g) func_184134_a(x, y, z, sound, category, volume, pitch, false);
    }

    @Override
    public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
        Minecraft.func_71410_x().func_147118_V().func_147682_a(new PositionedSoundRecord(sound, category, volume, pitch, (float) x, (float) y, (float) z));
    }

    @Override
    public void showParticle(String type, double x, double y, double z) {
        if (particles.size() >= 4096) particles.remove(0);
        particles.add(new ShownParticle(type, x, y, z));
    }

    /** As NetHandlerPlayClient.handleParticles: count 0 shows one particle moving at speed times the offsets, else count particles spread by them. */
    public void showServerParticles(EnumParticleTypes type, double x, double y, double z, int count, double dx, double dy, double dz, double speed, int... args) {
        if (count == 0) func_175688_a(type, x, y, z, speed * dx, speed * dy, speed * dz, args);
        for (int i = 0; i < count; i++) {
            func_175688_a(type, x + field_73012_v.nextGaussian() * dx, y + field_73012_v.nextGaussian() * dy, z + field_73012_v.nextGaussian() * dz,
                field_73012_v.nextGaussian() * speed, field_73012_v.nextGaussian() * speed, field_73012_v.nextGaussian() * speed, args);
        }
    }

    public static final class ShownParticle {
        public final String type;
        public final double x, y, z;

        ShownParticle(String type, double x, double y, double z) { this.type = type; this.x = x; this.y = y; this.z = z; }
    }

    /** Ticks the client copies (client-side entity logic and events), passengers with their vehicles; mirror then overwrites their state. */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(copies.values())) if (!entity.field_70128_L && !entity.func_184218_aH()) updateEntity(entity);
    }

    /** Brings this world in step with the server world: spawns, moves, updates and removes the client copies. */
    public void mirror(EntityPlayerMP serverPlayer, EntityPlayerSP player) {
        Set<Integer> seen = new HashSet<>();
        // Every live server entity is copied whatever its distance, unlike Minecraft, where a
        // client sees only entities within each type's tracking range.
        for (Entity source : new ArrayList<>(server.field_72996_f)) {
            if (source.field_70128_L) continue;
            int id = source.func_145782_y();
            seen.add(id);
            Entity copy = copies.get(id);
            if (copy == null) {
                copy = source == serverPlayer ? player : spawnCopy(source);
                if (copy == null) continue;
                copy.setEntityId(id);
                copy.setUniqueId(source.func_110124_au());
                copy.field_70165_t = copy.field_70142_S = copy.field_70169_q = source.field_70165_t;
                copy.field_70163_u = copy.field_70137_T = copy.field_70167_r = source.field_70163_u;
                copy.field_70161_v = copy.field_70136_U = copy.field_70166_s = source.field_70161_v;
                copy.func_70080_a(source.field_70165_t, source.field_70163_u, source.field_70161_v, source.field_70177_z, source.field_70125_A);
                copyData(source, copy);
                if (source instanceof IEntityAdditionalSpawnData && copy instanceof IEntityAdditionalSpawnData) {
                    ByteBuf buf = Unpooled.buffer();
                    ((IEntityAdditionalSpawnData) source).writeSpawnData(buf);
                    ((IEntityAdditionalSpawnData) copy).readSpawnData(buf);
                }
                copies.put(id, copy);
                func_72838_d(copy);
                // Tracking starts: the server sends the entity's effects, then Forge's StartTracking event is posted.
                if (source instanceof EntityLivingBase && copy instanceof EntityLivingBase) copyEffects((EntityLivingBase) source, (EntityLivingBase) copy);
                if (source != serverPlayer) FMLCommonHandler.instance().onServer(() -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(serverPlayer, source)));
            }
            follow(source, copy);
        }
        for (Entity source : new ArrayList<>(server.field_72996_f)) {
            Entity copy = copies.get(source.func_145782_y()), vehicle = source.func_184187_bx() == null ? null : copies.get(source.func_184187_bx().func_145782_y());
            if (copy == null || copy.func_184187_bx() == vehicle) continue;
            if (copy.func_184218_aH()) copy.dismountRidingEntity();
            if (vehicle != null) copy.func_184205_a(vehicle, true);
        }
        for (Entity copy : new ArrayList<>(copies.values())) {
            // No StopTracking event is posted when a copy goes, unlike Minecraft, which posts one
            // when an entity leaves a player's tracking.
            if (!seen.contains(copy.func_145782_y())) {
                copies.remove(copy.func_145782_y());
                func_72900_e(copy);
                field_72996_f.remove(copy);
                onEntityRemoved(copy);
            }
        }
        if (player != null) followPlayer(serverPlayer, player);
    }

    private Entity spawnCopy(Entity source) {
        if (source instanceof EntityPlayerMP) return new EntityOtherPlayerMP(this, ((EntityPlayerMP) source).func_146103_bH());
        try {
            return source.getClass().getConstructor(World.class).newInstance(this);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static void copyData(Entity source, Entity copy) {
        List<EntityDataManager.DataEntry<?>> changed = new ArrayList<>();
        for (EntityDataManager.DataEntry<?> entry : source.getDataManager().getAll()) {
            if (!Objects.equals(copy.getDataManager().func_187225_a(entry.getKey()), entry.getValue())) changed.add(entry);
        }
        if (!changed.isEmpty()) copy.getDataManager().setEntryValues(changed);
    }

    private static void follow(Entity source, Entity copy) {
        if (copy.func_184179_bs() instanceof EntityPlayerSP) { // the local player steers it: the client moves it and tells the server (CPacketVehicleMove)
            source.func_70080_a(copy.field_70165_t, copy.field_70163_u, copy.field_70161_v, copy.field_70177_z, copy.field_70125_A);
            copyData(source, copy);
            return;
        }
        copy.field_70169_q = copy.field_70165_t;
        copy.field_70167_r = copy.field_70163_u;
        copy.field_70166_s = copy.field_70161_v;
        // Position jumps straight to the server's here, unlike Minecraft, whose client eases a
        // tracked living entity to a new position over three ticks.
        copy.func_70080_a(source.field_70165_t, source.field_70163_u, source.field_70161_v, source.field_70177_z, source.field_70125_A);
        copy.field_70159_w = source.field_70159_w;
        copy.field_70181_x = source.field_70181_x;
        copy.field_70179_y = source.field_70179_y;
        copy.field_70122_E = source.field_70122_E;
        copy.field_71093_bK = source.field_71093_bK;
        copyData(source, copy);
        if (source instanceof EntityLivingBase && copy instanceof EntityLivingBase) {
            EntityLivingBase from = (EntityLivingBase) source, to = (EntityLivingBase) copy;
            to.field_70759_as = from.field_70759_as;
            to.field_70761_aq = from.field_70761_aq;
            to.field_184619_aG = from.field_184619_aG;
            to.field_70721_aZ = from.field_70721_aZ;
            if (to instanceof EntityPlayerSP) copyEffects(from, to); // a player's own effects are sent to it as they change
            copyAttributes(from, to);
        }
    }

    private static void copyAttributes(EntityLivingBase from, EntityLivingBase to) {
        // All attributes are copied here, unlike Minecraft, which sends clients only attributes
        // marked to be watched.
        for (IAttributeInstance source : from.func_110140_aT().func_111146_a()) {
            IAttributeInstance copy = to.func_110140_aT().getAttributeInstance(source.func_111123_a());
            if (copy == null) copy = to.func_110140_aT().registerAttribute(source.func_111123_a());
            if (copy.func_111125_b() != source.func_111125_b()) copy.func_111128_a(source.func_111125_b());
            for (AttributeModifier mine : new ArrayList<>(copy.func_111122_c())) {
                AttributeModifier theirs = source.getModifier(mine.func_111167_a());
                if (theirs == null || theirs.func_111164_d() != mine.func_111164_d() || theirs.func_111169_c() != mine.func_111169_c()) copy.removeModifier(mine);
            }
            for (AttributeModifier theirs : source.func_111122_c()) if (copy.getModifier(theirs.func_111167_a()) == null) copy.func_111121_a(theirs);
        }
    }

    private static void copyEffects(EntityLivingBase from, EntityLivingBase to) {
        Collection<PotionEffect> effects = from.func_70651_bq();
        for (PotionEffect effect : new ArrayList<>(to.func_70651_bq())) {
            boolean kept = false;
            for (PotionEffect e : effects) kept |= e.func_188419_a() == effect.func_188419_a();
            if (!kept) to.func_184589_d(effect.func_188419_a());
        }
        for (PotionEffect effect : effects) {
            PotionEffect mine = to.getActivePotionEffect(effect.func_188419_a());
            if (mine == null || mine.func_76458_c() != effect.func_76458_c() || mine.func_76459_b() != effect.func_76459_b()) {
                if (mine != null) to.func_184589_d(effect.func_188419_a());
                to.func_70690_d(new PotionEffect(effect));
            }
        }
    }

    private static void followPlayer(EntityPlayerMP from, AbstractClientPlayer to) {
        for (int i = 0; i < from.field_71071_by.func_70302_i_(); i++) {
            if (!ItemStack.areItemStacksEqual(to.field_71071_by.func_70301_a(i), from.field_71071_by.func_70301_a(i))) to.field_71071_by.func_70299_a(i, from.field_71071_by.func_70301_a(i).func_77946_l());
        }
        to.field_71071_by.currentItem = from.field_71071_by.currentItem;
        // Fly and walk speeds are not copied here, though Minecraft's abilities packet carries
        // them.
        to.field_71075_bZ.field_75098_d = from.field_71075_bZ.field_75098_d;
        to.field_71075_bZ.field_75100_b = from.field_71075_bZ.field_75100_b;
        to.field_71075_bZ.field_75101_c = from.field_71075_bZ.field_75101_c;
        to.field_71075_bZ.disableDamage = from.field_71075_bZ.disableDamage;
        to.spectator = from.isSpectator();
    }
}
