/*
 * Grants a permanent maximum-mana bonus the first time a player discovers each spell or chant.
 * Rewarded ids are kept as string lists in the player's persisted entity data. onSpellDiscovered
 * reacts to the discovery event, trackDiscoveredSpells pays for any known spell missing from the
 * list, and recordChantDiscovery takes a chant feature id. Every path is gated by canAward. The
 * first time the spell list is created, spells the player already knew are recorded without
 * payment, and copyOnClone carries both lists to a replacement player entity.
 */
package fenverio.wizardry_tales.events;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.data.cap.ISoul;
import fenverio.wizardry_tales.data.cap.Mana;

import electroblob.wizardry.data.WizardData;
import electroblob.wizardry.event.DiscoverSpellEvent;
import electroblob.wizardry.spell.None;
import electroblob.wizardry.spell.Spell;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public final class ManaDiscoveryRewards {

    /**
     * Each key holds one string id per rewarded spell or chant, so renaming a key makes every
     * player eligible for those rewards again.
     */
    private static final String SPELLS_KEY = "wizardry_tales_discovered_spell_mana_rewards";
    private static final String CHANTS_KEY = "wizardry_tales_discovered_chant_mana_rewards";

    private ManaDiscoveryRewards() {
    }

    /**
     * Pays the bonus once per spell id on the server; the persisted list, not the event, decides
     * whether a spell is new, so rediscovering a spell pays nothing.
     */
    @SubscribeEvent
    public static void onSpellDiscovered(DiscoverSpellEvent event) {
        // The cast below needs a server player; canAward checks this too.
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        if (!canAward(event.getEntityPlayer())) return;

        Spell spell = event.getSpell();
        // The id string is the record key, so None and spells without a registry name are skipped.
        if (spell == null || spell instanceof None || spell.getRegistryName() == null) return;

        EntityPlayerMP player = (EntityPlayerMP) event.getEntityPlayer();
        NBTTagCompound persisted = getPersistedData(player);
        Set<String> known = readSet(persisted, SPELLS_KEY);
        String spellId = spell.getRegistryName().toString();

        // No record yet: treat spells discovered earlier as already rewarded
        if (!persisted.func_150297_b(SPELLS_KEY, Constants.NBT.TAG_LIST)) {
            // Seeds the new list with every spell already discovered except the one in this event,
            // so that one still pays: known {a, b} and an event for b gives {a}, then b is added
            // and paid.
            WizardData wizardData = WizardData.get(player);
            if (wizardData != null && wizardData.spellsDiscovered != null) {
                for (Spell discovered : wizardData.spellsDiscovered) {
                    if (discovered == null || discovered.getRegistryName() == null) continue;
                    String id = discovered.getRegistryName().toString();
                    if (!spellId.equals(id)) {
                        known.add(id);
                    }
                }
            }
        }

        // add returns false for an id already recorded, ending with no write and no payment.
        if (!known.add(spellId)) return;

        // Written before award, so the id counts as rewarded even when award pays nothing (no soul
        // or a non-positive amount).
        writeSet(persisted, SPELLS_KEY, known);
        award(player, Tales.mp.spell_discovery_mana);
    }

    /**
     * Reconciles the player's discovered spells with the list: the first call only snapshots them
     * unpaid, and later calls pay once per missing id, so two unrecorded spells give twice the
     * bonus.
     */
    public static void trackDiscoveredSpells(EntityPlayerMP player) {
        if (!canAward(player)) return;

        WizardData wizardData = WizardData.get(player);
        if (wizardData == null || wizardData.spellsDiscovered == null) return;

        NBTTagCompound persisted = getPersistedData(player);
        // Without a list, current spells are recorded and the method returns without awarding, so
        // existing progress is not paid retroactively.
        if (!persisted.func_150297_b(SPELLS_KEY, Constants.NBT.TAG_LIST)) {
            Set<String> existing = new HashSet<>();
            for (Spell spell : wizardData.spellsDiscovered) {
                if (spell == null || spell instanceof None || spell.getRegistryName() == null) continue;
                existing.add(spell.getRegistryName().toString());
            }
            writeSet(persisted, SPELLS_KEY, existing);
            return;
        }

        Set<String> known = readSet(persisted, SPELLS_KEY);
        boolean changed = false;
        for (Spell spell : wizardData.spellsDiscovered) {
            if (spell == null || spell instanceof None || spell.getRegistryName() == null) continue;
            if (known.add(spell.getRegistryName().toString())) {
                changed = true;
                award(player, Tales.mp.spell_discovery_mana);
            }
        }

        // The list is rewritten only when at least one id was added.
        if (changed) {
            writeSet(persisted, SPELLS_KEY, known);
        }
    }

    /**
     * Chants have no seeding step, so the first call with a given id pays; null or empty ids are
     * ignored.
     */
    public static void recordChantDiscovery(EntityPlayer player, String featureId) {
        if (featureId == null || featureId.isEmpty() || !canAward(player)) return;

        NBTTagCompound persisted = getPersistedData(player);
        Set<String> known = readSet(persisted, CHANTS_KEY);
        if (!known.add(featureId)) return;

        writeSet(persisted, CHANTS_KEY, known);
        award(player, Tales.mp.chant_discovery_mana);
    }

    /**
     * Each list present on the old player is deep-copied onto the new one, replacing any list
     * there; absent lists stay absent, and the early return means no persisted compound is created
     * when neither list exists.
     */
    public static void copyOnClone(EntityPlayer oldPlayer, EntityPlayer newPlayer) {
        NBTTagCompound oldRoot = oldPlayer.getEntityData();
        if (!oldRoot.func_150297_b(EntityPlayer.PERSISTED_NBT_TAG, Constants.NBT.TAG_COMPOUND)) return;

        NBTTagCompound oldPersisted = oldRoot.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
        if (!oldPersisted.func_150297_b(SPELLS_KEY, Constants.NBT.TAG_LIST)
                && !oldPersisted.func_150297_b(CHANTS_KEY, Constants.NBT.TAG_LIST)) {
            return;
        }

        NBTTagCompound newPersisted = getPersistedData(newPlayer);
        if (oldPersisted.func_150297_b(SPELLS_KEY, Constants.NBT.TAG_LIST)) {
            newPersisted.func_74782_a(SPELLS_KEY, oldPersisted.func_150295_c(SPELLS_KEY, Constants.NBT.TAG_STRING).func_74737_b());
        }
        if (oldPersisted.func_150297_b(CHANTS_KEY, Constants.NBT.TAG_LIST)) {
            newPersisted.func_74782_a(CHANTS_KEY, oldPersisted.func_150295_c(CHANTS_KEY, Constants.NBT.TAG_STRING).func_74737_b());
        }
    }

    /**
     * True only for a server player while the mana pool setting is on and
     * WizardryTales.hasPlayerMana is false; award checks it again, so no caller can pay outside
     * these conditions.
     */
    private static boolean canAward(EntityPlayer player) {
        return player instanceof EntityPlayerMP
                && !player.field_70170_p.field_72995_K
                && Tales.mp.manaPool
                && !WizardryTales.hasPlayerMana;
    }

    /**
     * Amounts of zero or below are ignored, and a player without a soul gets nothing.
     */
    private static void award(EntityPlayer player, double amount) {
        if (!canAward(player) || amount <= 0.0) return;
        ISoul soul = Mana.getSoul(player);
        if (soul != null) {
            soul.addMaxMana(player, amount);
        }
    }

    /**
     * Creates the persisted compound when absent and returns the stored instance, so edits by
     * callers land on the entity.
     */
    private static NBTTagCompound getPersistedData(EntityPlayer player) {
        NBTTagCompound root = player.getEntityData();
        if (!root.func_150297_b(EntityPlayer.PERSISTED_NBT_TAG, Constants.NBT.TAG_COMPOUND)) {
            root.func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, new NBTTagCompound());
        }
        return root.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
    }

    /**
     * A missing key gives an empty set; duplicate entries collapse and list order is lost.
     */
    private static Set<String> readSet(NBTTagCompound data, String key) {
        Set<String> values = new HashSet<>();
        if (!data.func_150297_b(key, Constants.NBT.TAG_LIST)) return values;

        NBTTagList list = data.func_150295_c(key, Constants.NBT.TAG_STRING);
        for (int i = 0; i < list.func_74745_c(); i++) {
            values.add(list.func_150307_f(i));
        }
        return values;
    }

    /**
     * Replaces the whole list; order follows the HashSet and carries no meaning.
     */
    private static void writeSet(NBTTagCompound data, String key, Set<String> values) {
        NBTTagList list = new NBTTagList();
        for (String value : values) {
            list.func_74742_a(new NBTTagString(value));
        }
        data.func_74782_a(key, list);
    }
}
