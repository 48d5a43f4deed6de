package fenverio.wizardry_tales;


import org.junit.Test;

public class RelogProbe extends TalesTest {
    @Test public void t() {
        goTo(8500, 8000);
        run("/gamemode survival", "/chanting unlock everything", "!tick 1");
        System.out.println("A " + run("mana, duration 1, transform chicken") + player().func_110138_aP());
        tick(30);
        JoinsTest.relog();
        System.out.println("B " + run("mana, duration 1, transform chicken") + player().func_110138_aP() + " " + player().field_70173_aa);
        tick(5);
        System.out.println("C " + player().field_70173_aa + " " + game.clientPlayer().field_70173_aa + " " + player().field_70170_p.field_72996_f.contains(player()) + " " + game.server().func_184103_al().func_181057_v());
        System.out.println("D " + run("mana help"));
    }
}
