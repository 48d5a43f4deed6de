/*
 * Keeps each player's soul (mana, max mana, race and flight mode) as a Forge capability and keeps
 * the race in step between the server and clients. attach gives every player entity a Provider
 * holding a fresh Mana. write and read turn that state into an NBT compound and back, both for
 * saving and for copy between two player entities. On the server, onPlayerTick sends the race
 * while the synced flag is false and then regenerates mana. setRace sets synced whenever it sends,
 * onDimensionChange clears it so the next tick sends again, and onStartTracking tells a new
 * watcher the watched player's race.
 */
package fenverio.wizardry_tales.data.cap;

import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.packets.PacketRace;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * The soul capability attached to every player, saved with the player and copied on clone.
 */
@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class Mana implements ISoul {
    /**
     * Forge fills this in once ISoul is registered. It stays null before that, and getSoul checks
     * for it so callers get null instead of an error.
     */
    @CapabilityInject(ISoul.class)
    public static Capability<ISoul> SOUL = null;
    /** Mana the soul regains each second, up to its max. */
    private static final double REGEN_PER_SECOND = 1;

    private double mana = 100;
    private double maxMana = 100;
    private String race = "human";
    private int mode;
    /** False until the client of this player entity was told its race. */
    private boolean synced;

    /**
     * Returns null for a null player or an unregistered capability. Otherwise it returns the
     * capability lookup's result, which may also be null.
     */
    public static ISoul getSoul(EntityPlayer player) {
        return player == null || SOUL == null ? null : player.getCapability(SOUL, null);
    }

    /**
     * Registers ISoul with Mana::new as its factory. The storage delegates to write and read, so
     * it uses the same keys as the Provider.
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(ISoul.class, new Capability.IStorage<ISoul>() {
            @Override
            public NBTBase writeNBT(Capability<ISoul> capability, ISoul soul, EnumFacing side) {
                return write(soul);
            }

            @Override
            public void readNBT(Capability<ISoul> capability, ISoul soul, EnumFacing side, NBTBase nbt) {
                // A tag that is not a compound is ignored, and the soul keeps its current values.
                if (nbt instanceof NBTTagCompound) read(soul, (NBTTagCompound) nbt);
            }
        }, Mana::new);
    }

    static NBTTagCompound write(ISoul soul) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74780_a("Mana", soul.getMana());
        tag.func_74780_a("MaxMana", soul.getMaxMana());
        tag.func_74778_a("Race", soul.getRace());
        tag.func_74768_a("Mode", soul.getMode());
        return tag;
    }

    static void read(ISoul soul, NBTTagCompound tag) {
        // MaxMana is applied before Mana because setMana clamps to the current max. In the other
        // order, a stored 150 out of 200 would be cut to the default max of 100. A tag without
        // MaxMana leaves the existing max in place.
        if (tag.func_74764_b("MaxMana")) soul.setMaxMana(tag.func_74769_h("MaxMana"));
        soul.setMana(tag.func_74769_h("Mana"));
        // The player argument is null, so setRace only stores the lowercased race and sends
        // nothing. Sending waits for a later server tick through the synced flag.
        if (tag.func_74764_b("Race")) soul.setRace(null, tag.func_74779_i("Race"));
        soul.setMode(tag.func_74762_e("Mode"));
    }

    /**
     * Copies through a fresh NBT round trip, so the target goes through the same clamping as a
     * load. Nothing happens if either player lacks a soul.
     */
    public static void copy(EntityPlayer from, EntityPlayer to) {
        ISoul old = getSoul(from), soul = getSoul(to);
        if (old != null && soul != null) read(soul, write(old));
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // Only player entities get a soul. The ResourceLocation is the key the capability is
        // stored under, so it must not change.
        if (event.getObject() instanceof EntityPlayer) event.addCapability(new ResourceLocation("wizardry_tales", "soul"), new Provider());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only for server players, so a client never
        // sends races or regenerates mana.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof EntityPlayerMP)) return;
        ISoul soul = getSoul(event.player);
        // Re-setting the current race sends it to the player and its trackers and sets synced. The
        // instanceof check skips other ISoul implementations, which have no flag.
        if (soul instanceof Mana && !((Mana) soul).synced) soul.setRace(event.player, soul.getRace());
        // Adds REGEN_PER_SECOND whenever field_70173_aa is a multiple of 20, clamped through
        // setMana. For example, 99.5 out of 100 becomes 100, not 100.5.
        if (soul != null && event.player.field_70173_aa % 20 == 0) soul.addMana(event.player, REGEN_PER_SECOND);
    }

    /** A player that comes into another's view is drawn with its race there. */
    @SubscribeEvent
    public static void onStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        ISoul soul = event.getTarget() instanceof EntityPlayer ? getSoul((EntityPlayer) event.getTarget()) : null;
        // Sends only to the player who started watching, and only once the channel exists.
        if (soul != null && event.getEntityPlayer() instanceof EntityPlayerMP && PacketMagic.network != null)
            PacketMagic.network.sendTo(new PacketRace(event.getTarget().func_145782_y(), soul.getRace()), (EntityPlayerMP) event.getEntityPlayer());
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The client builds a new player entity in the new dimension, so it is told again.
        ISoul soul = getSoul(event.player);
        if (soul instanceof Mana) ((Mana) soul).synced = false;
    }

    @Override
    public double getMana() {
        return mana;
    }

    @Override
    public void setMana(double mana) {
        // Clamps to 0..maxMana. With a max of 100, setMana(-5) gives 0 and setMana(250) gives 100.
        this.mana = Math.max(0, Math.min(maxMana, mana));
    }

    @Override
    public double getMaxMana() {
        return maxMana;
    }

    @Override
    public void setMaxMana(double maxMana) {
        // A negative max becomes 0, and mana is pulled down to the new max so it never exceeds
        // maxMana.
        this.maxMana = Math.max(0, maxMana);
        if (mana > this.maxMana) mana = this.maxMana;
    }

    @Override
    public void addMana(EntityPlayer player, double amount) {
        // The amount may be negative to spend mana, and setMana keeps the result within
        // 0..maxMana.
        setMana(mana + amount);
    }

    @Override
    public void addMaxMana(EntityPlayer player, double amount) {
        setMaxMana(maxMana + amount);
    }

    @Override
    public String getRace() {
        return race;
    }

    @Override
    public void setRace(EntityPlayer player, String race) {
        // A null or empty race becomes "human"; any other value is stored lowercased.
        this.race = race == null || race.isEmpty() ? "human" : race.toLowerCase();
        // Without a server player or a channel, only the field changes and synced keeps its value.
        if (player instanceof EntityPlayerMP && PacketMagic.network != null) {
            PacketRace message = new PacketRace(player.func_145782_y(), this.race);
            PacketMagic.network.sendTo(message, (EntityPlayerMP) player);
            // The player's own client gets the race through sendTo and its watchers through
            // sendToAllTracking, both with the same message.
            PacketMagic.network.sendToAllTracking(message, player);
            synced = true;
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Each player entity gets its own Provider owning one Mana. It answers only for SOUL and saves
     * through the same write and read as the storage.
     */
    public static class Provider implements ICapabilitySerializable<NBTTagCompound> {
        private final ISoul soul = new Mana();

        @Override
        public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
            return capability == SOUL;
        }

        @Override
        public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
            // SOUL.cast returns the soul typed as T; any other capability gets null.
            return capability == SOUL ? SOUL.cast(soul) : null;
        }

        @Override
        public NBTTagCompound serializeNBT() {
            return write(soul);
        }

        @Override
        public void deserializeNBT(NBTTagCompound nbt) {
            read(soul, nbt);
        }
    }
}
