package fenverio.wizardry_tales.client;

import fenverio.wizardry_tales.TalesTest;
import org.junit.Test;

public class ProbeTest extends TalesTest {
    @Test public void probe() {
        goTo(5010, 5010);
        String[] lines = {"/chanting unlock everything", "mana, open stash", "!screen", "!state", "!close", "/gamemode creative", "mana, open stash", "!screen", "!close", "/gamemode survival",
            "!keydown key.wizardry_tales.chant_wheel", "!tick", "!press 18", "!clickat 200 37", "!type /say hi", "!press 28", "!press 18", "!clickat 213 30", "!screen", "!keyup key.wizardry_tales.chant_wheel", "!tick", "!screen",
            "!keydown key.wizardry_tales.chant_wheel", "!tick", "!keyup key.wizardry_tales.chant_wheel", "!tick", "!screen",
            "mana, ignite", "mana, mute", "mana, sense", "mana, transform chicken", "mana, restore", "!entities 5"};
        for (String l : lines) System.out.println(">> " + l + "\n" + run(l));
    }
}
