// Stand-in for Electroblob's Wizardry Spell: a registry entry whose numbers come from assets/<modid>/spells/<name>.json.
package electroblob.wizardry.spell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;
import electroblob.wizardry.registry.WizardrySounds;
import electroblob.wizardry.util.SpellModifiers;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntityDispenser;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;
import net.minecraftforge.registries.RegistryBuilder;

public abstract class Spell extends IForgeRegistryEntry.Impl<Spell> {
    public static ForgeRegistry<Spell> registry;

    private final String modID, unlocalisedName;
    private final boolean isContinuous;
    private final Set<String> propertyKeys = new LinkedHashSet<>();
    private Map<String, Object> data;
    private float volume = 1, pitch = 1, pitchVariation;
    private SoundEvent sound;

    /**
     * The action argument is dropped in this stub, unlike Wizardry's Spell, which keeps it as the
     * arm pose that getAction returns.
     */
    public Spell(String modID, String name, EnumAction action, boolean isContinuous) {
        this.modID = modID;
        this.unlocalisedName = name;
        this.isContinuous = isContinuous;
        setRegistryName(modID, name);
    }

    public static void createRegistry() {
        if (registry == null) registry = (ForgeRegistry<Spell>) new RegistryBuilder<Spell>().setName(new ResourceLocation("ebwizardry", "spells")).setType(Spell.class).setIDRange(0, 5000).create();
    }

    /** By id ("modid:name"); a bare name is one of Wizardry's own (ebwizardry). Null when unknown. */
    public static Spell get(String id) {
        if (registry == null || id == null) return null;
        return registry.getRaw(id.indexOf(':') >= 0 ? new ResourceLocation(id) : new ResourceLocation("ebwizardry", id));
    }

    public static Spell byMetadata(int id) { Spell s = registry == null ? null : registry.getRaw(id); return s == null ? electroblob.wizardry.registry.Spells.none : s; }

    public final int metadata() { return registry == null ? -1 : registry.getID(this); }

    public final Spell addProperties(String... keys) {
        propertyKeys.addAll(Arrays.asList(keys));
        return this;
    }

    public final Spell soundValues(float volume, float pitch, float pitchVariation) {
        this.volume = volume; this.pitch = pitch; this.pitchVariation = pitchVariation;
        return this;
    }

    private Map<String, Object> data() {
        if (data != null) return data;
        Map<String, Object> d = new HashMap<>();
        String path = "assets/" + modID + "/spells/" + unlocalisedName + ".json";
        InputStream in = Spell.class.getClassLoader().getResourceAsStream(path);
        if (in == null && Thread.currentThread().getContextClassLoader() != null) in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        if (in == null) org.apache.logging.log4j.LogManager.getLogger("ebwizardry").warn("Spell data file " + path + " not found");
        else try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = new JsonParser().parse(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonPrimitive()) continue;
                d.put(e.getKey(), v.getAsJsonPrimitive().isNumber() ? v.getAsNumber() : v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad spell data file " + path, e);
        }
        return data = d;
    }

    public final Number getProperty(String key) {
        if (!propertyKeys.contains(key)) throw new IllegalArgumentException("Spell " + getRegistryName() + " has no property '" + key + "'");
        Object v = data().get(key);
        if (!(v instanceof Number)) throw new IllegalArgumentException("Spell " + getRegistryName() + " data file lacks a number for '" + key + "'");
        return (Number) v;
    }

    private Number base(String key) { Object v = data().get(key); return v instanceof Number ? (Number) v : 0; }
    private String text(String key) { Object v = data().get(key); return v == null ? "" : v.toString().toUpperCase(Locale.ROOT); }

    public int getCost() { return base("cost").intValue(); }
    public Tier getTier() { try { return Tier.valueOf(text("tier")); } catch (IllegalArgumentException e) { return Tier.NOVICE; } }
    public Element getElement() { try { return Element.valueOf(text("element")); } catch (IllegalArgumentException e) { return Element.MAGIC; } }
    public boolean isEnabled() { return !Boolean.FALSE.equals(data().get("enabled")); }
    public boolean isContinuous() { return isContinuous; }
    public String getNameForTranslationFormatted() { return I18n.translateToLocal("spell." + modID + ":" + unlocalisedName); }

    public abstract boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers);

    public boolean cast(World world, EntityLiving caster, EnumHand hand, int ticksInUse, EntityLivingBase target, SpellModifiers modifiers) { return false; }

    public boolean canBeCastBy(EntityLiving npc, boolean override) { return false; }
    public boolean canBeCastBy(TileEntityDispenser dispenser) { return false; }
    public boolean applicableForItem(Item item) { return true; }

    protected void playSound(World world, EntityLivingBase entity, int ticksInUse, int duration, SpellModifiers modifiers, String... sounds) {
        if (sound == null) sound = new SoundEvent(new ResourceLocation(modID, "spell." + unlocalisedName));
        float p = pitch + (world.field_73012_v.nextFloat() * 2 - 1) * pitchVariation;
        world.func_184148_a(null, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, sound, WizardrySounds.SPELLS, volume, p);
    }

    @Override public String toString() { return String.valueOf(getRegistryName()); }
}
