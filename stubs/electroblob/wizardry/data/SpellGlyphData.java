// Stand-in for Electroblob's Wizardry SpellGlyphData: each world's made-up (glyph) name of a spell, fixed per world (save name).
package electroblob.wizardry.data;

import electroblob.wizardry.spell.Spell;
import java.util.Random;
import net.minecraft.world.World;

public final class SpellGlyphData {
    private static final String[] SYLLABLES = {"ka", "ri", "mon", "tel", "os", "vy", "ar", "eth", "qua", "lun", "zor", "im", "sa", "dra", "fen", "ul"};

    private SpellGlyphData() {}

    /**
     * Works the name out from the world name on every call, where Wizardry keeps the generated
     * names in saved world data.
     */
    public static String getGlyphName(Spell spell, World world) {
        Random r = new Random(world.getWorldInfo().getWorldName().hashCode() * 31L ^ String.valueOf(spell.getRegistryName()).hashCode());
        StringBuilder b = new StringBuilder();
        for (int w = 0, words = 1 + r.nextInt(2); w < words; w++) {
            if (w > 0) b.append(' ');
            for (int s = 0, n = 2 + r.nextInt(2); s < n; s++) b.append(SYLLABLES[r.nextInt(SYLLABLES.length)]);
        }
        return Character.toUpperCase(b.charAt(0)) + b.substring(1);
    }
}
