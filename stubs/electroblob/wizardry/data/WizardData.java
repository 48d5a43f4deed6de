// Stand-in for Electroblob's Wizardry WizardData: per-player spell discoveries, allies and stored variables (a Forge capability saved with the player).
package electroblob.wizardry.data;

import electroblob.wizardry.event.DiscoverSpellEvent;
import electroblob.wizardry.spell.Spell;
import java.util.*;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "ebwizardry")
public class WizardData {
    @CapabilityInject(WizardData.class)
    public static Capability<WizardData> WIZARD_DATA_CAPABILITY = null;
    private static final Set<IStoredVariable<?>> storedVariables = new LinkedHashSet<>();

    private final EntityPlayer player;
    public Set<Spell> spellsDiscovered = new LinkedHashSet<>();
    private final Set<UUID> allies = new LinkedHashSet<>();
    private final Map<IStoredVariable<?>, Object> variables = new HashMap<>();

    public WizardData(EntityPlayer player) { this.player = player; }

    public static void registerStoredVariables(IStoredVariable<?>... vars) { storedVariables.addAll(Arrays.asList(vars)); }

    public static WizardData get(EntityPlayer player) {
        return player == null || WIZARD_DATA_CAPABILITY == null ? null : player.getCapability(WIZARD_DATA_CAPABILITY, null);
    }

    public boolean hasSpellBeenDiscovered(Spell spell) { return spellsDiscovered.contains(spell); }

    /** Posts DiscoverSpellEvent; unless it is cancelled, records the spell. True if newly discovered. */
    public boolean discoverSpell(Spell spell, DiscoverSpellEvent.Source source) {
        if (spell == null || spellsDiscovered.contains(spell) || MinecraftForge.EVENT_BUS.post(new DiscoverSpellEvent(player, spell, source))) return false;
        return spellsDiscovered.add(spell);
    }

    public boolean isPlayerAlly(EntityPlayer other) { return other != null && allies.contains(other.func_110124_au()); }

    /** Adds the player to this player's allies, or removes them if already there. True if now allied. */
    public boolean toggleAlly(EntityPlayer other) {
        UUID id = other.func_110124_au();
        if (allies.remove(id)) return false;
        return allies.add(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T getVariable(IStoredVariable<T> var) { return (T) variables.get(var); }
    /**
     * Unlike Wizardry's WizardData, this stub has no sync to the client, so a value set here stays
     * on the side that set it.
     */
    public <T> void setVariable(IStoredVariable<T> var, T value) { if (value == null) variables.remove(var); else variables.put(var, value); }

    @SuppressWarnings("unchecked")
    public NBTTagCompound serializeNBT() {
        NBTTagCompound nbt = new NBTTagCompound();
        NBTTagList spells = new NBTTagList();
        for (Spell s : spellsDiscovered) spells.func_74742_a(new NBTTagString(s.getRegistryName().toString()));
        nbt.func_74782_a("discoveredSpells", spells);
        NBTTagList ally = new NBTTagList();
        for (UUID id : allies) ally.func_74742_a(new NBTTagString(id.toString()));
        nbt.func_74782_a("allies", ally);
        for (IStoredVariable<?> v : storedVariables) ((IStoredVariable<Object>) v).write(nbt, variables.get(v));
        return nbt;
    }

    public void deserializeNBT(NBTTagCompound nbt) {
        spellsDiscovered.clear(); allies.clear(); variables.clear();
        NBTTagList spells = nbt.func_150295_c("discoveredSpells", 8);
        for (int i = 0; i < spells.func_74745_c(); i++) { Spell s = Spell.get(spells.func_150307_f(i)); if (s != null) spellsDiscovered.add(s); }
        NBTTagList ally = nbt.func_150295_c("allies", 8);
        for (int i = 0; i < ally.func_74745_c(); i++) allies.add(UUID.fromString(ally.func_150307_f(i)));
        for (IStoredVariable<?> v : storedVariables) { Object o = v.read(nbt); if (o != null) variables.put(v, o); }
    }

    public static void registerCapability() {
        CapabilityManager.INSTANCE.register(WizardData.class, new Capability.IStorage<WizardData>() {
            @Override public NBTBase writeNBT(Capability<WizardData> cap, WizardData data, EnumFacing side) { return data.serializeNBT(); }
            @Override public void readNBT(Capability<WizardData> cap, WizardData data, EnumFacing side, NBTBase nbt) { data.deserializeNBT((NBTTagCompound) nbt); }
        }, () -> new WizardData(null));
    }

    @SubscribeEvent
    public static void onCapabilityLoad(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof EntityPlayer) || WIZARD_DATA_CAPABILITY == null) return;
        WizardData data = new WizardData((EntityPlayer) event.getObject());
        event.addCapability(new ResourceLocation("ebwizardry", "wizard_data"), new ICapabilitySerializable<NBTTagCompound>() {
            @Override public boolean hasCapability(Capability<?> cap, EnumFacing side) { return cap == WIZARD_DATA_CAPABILITY; }
            @Override public <T> T getCapability(Capability<T> cap, EnumFacing side) { return cap == WIZARD_DATA_CAPABILITY ? WIZARD_DATA_CAPABILITY.cast(data) : null; }
            @Override public NBTTagCompound serializeNBT() { return data.serializeNBT(); }
            @Override public void deserializeNBT(NBTTagCompound nbt) { data.deserializeNBT(nbt); }
        });
    }

    /** Discoveries and allies always carry over; stored variables as their Persistence says. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        WizardData old = get(event.getOriginal()), now = get(event.getEntityPlayer());
        if (old == null || now == null) return;
        now.spellsDiscovered.addAll(old.spellsDiscovered);
        now.allies.addAll(old.allies);
        old.variables.forEach((k, v) -> { if (k.getPersistence().persistsThrough(event.isWasDeath())) now.variables.put(k, v); });
    }
}
