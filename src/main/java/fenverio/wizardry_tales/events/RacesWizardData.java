/*
 * Declares an integer stored variable that persists across dimension changes and is marked to
 * sync.
 */
package fenverio.wizardry_tales.events;

import electroblob.wizardry.data.IStoredVariable;
import electroblob.wizardry.data.Persistence;

public class RacesWizardData {

    //Succubus
    public static final IStoredVariable<Integer> succubus_timer =
            IStoredVariable.StoredVariable.ofInt("succubus_timer", Persistence.DIMENSION_CHANGE).setSynced();

}
