/*
 * Checks the max-mana rewards for discoveries. The first cast of an undiscovered spell adds 5, and
 * the first unlock of a chant power adds 5. Repeating either adds nothing, and the reward records
 * survive death, so nothing is paid twice after respawn. max() reads the soul's max mana, and each
 * step is compared with the value taken before it.
 */
package fenverio.wizardry_tales.events;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;

import electroblob.wizardry.data.WizardData;
import electroblob.wizardry.spell.Spell;

import org.junit.Test;

public class ManaDiscoveryTest extends TalesTest {
    private static double max() { return Mana.getSoul(player()).getMaxMana(); }

    @Test public void eachNewSpellAndChantFeatureRewardsOnceAndIsKeptOnRespawn() {
        goTo(9300, 9000);
        // a player who has not yet cast danger sense nor been rewarded for the Freeze power
        WizardData.get(player()).spellsDiscovered.remove(Spell.get("wizardry_tales:danger_sense"));
        // Removes both reward records from the PlayerPersisted tag so that rewards given in
        // earlier runs cannot hide the first payment.
        player().getEntityData().func_74775_l("PlayerPersisted").func_82580_o("wizardry_tales_discovered_spell_mana_rewards");
        player().getEntityData().func_74775_l("PlayerPersisted").func_82580_o("wizardry_tales_discovered_chant_mana_rewards");
        // Locking everything makes the later unlock of powers.freeze a first unlock.
        run("/gamemode creative", "/chanting lock everything");
        double start = max();
        run("!cast danger_sense");
        assertEquals(start + 5, max(), 1e-6);
        // The second danger_sense cast adds nothing, so the rise from 5 to 10 comes only from the
        // freeze unlock.
        run("!cast danger_sense", "/chanting unlock powers.freeze");
        assertEquals(start + 10, max(), 1e-6);
        // Locking and unlocking again must not pay again, so the reward follows the record rather
        // than the lock state.
        run("/chanting lock powers.freeze", "/chanting unlock powers.freeze");
        assertEquals(start + 10, max(), 1e-6);
        run("/kill Player", "!respawn", "!tick 2", "/gamemode creative");
        // The base is read again after respawn, so the next checks measure only new rewards.
        double afterRespawn = max();
        run("!cast danger_sense", "/chanting unlock powers.freeze");
        assertEquals(afterRespawn, max(), 1e-6);
        // Unlocking everything includes features not yet rewarded, so the maximum must rise.
        run("/chanting unlock everything");
        assertTrue(max() > afterRespawn);
    }
}
