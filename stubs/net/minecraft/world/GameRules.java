// Stand-in for Minecraft 1.12.2's GameRules: only what wizardry_tales calls.
package net.minecraft.world;

import java.util.Map;
import java.util.TreeMap;
import net.minecraft.nbt.NBTTagCompound;

public class GameRules {
    private final Map<String, String> rules = new TreeMap<>();

    /**
     * Unlike Minecraft, maxCommandChainLength and gameLoopFunction get no default, so they read as
     * 0 and as an empty string.
     */
    public GameRules() {
        for (String r : new String[]{"doFireTick", "mobGriefing", "doMobSpawning", "doMobLoot", "doTileDrops", "doEntityDrops", "naturalRegeneration", "doDaylightCycle", "sendCommandFeedback", "commandBlockOutput", "logAdminCommands", "showDeathMessages", "announceAdvancements", "doWeatherCycle"})
            rules.put(r, "true");
        for (String r : new String[]{"keepInventory", "reducedDebugInfo", "spectatorsGenerateChunks", "disableElytraMovementCheck", "doLimitedCrafting"}) rules.put(r, "false");
        rules.put("randomTickSpeed", "3"); rules.put("spawnRadius", "10"); rules.put("maxEntityCramming", "24");
    }
    public String getString(String name) { String v = rules.get(name); return v == null ? "" : v; }
    public boolean getBoolean(String name) { return "true".equals(rules.get(name)); }
    public int getInt(String name) { try { return Integer.parseInt(getString(name)); } catch (NumberFormatException e) { return 0; } }
    public NBTTagCompound writeToNBT() { NBTTagCompound n = new NBTTagCompound(); for (Map.Entry<String, String> e : rules.entrySet()) n.func_74778_a(e.getKey(), e.getValue()); return n; }
    public void readFromNBT(NBTTagCompound n) { for (String k : n.getKeySet()) rules.put(k, n.func_74779_i(k)); }
}
