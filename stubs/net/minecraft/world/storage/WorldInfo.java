// Stand-in for Minecraft 1.12.2's WorldInfo: only what wizardry_tales calls.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameRules;

/** The saved state of a world shared by its dimensions: name, spawn, time, weather, game rules. */
public class WorldInfo {
    private String levelName = "world";
    private long totalTime, worldTime;
    private int spawnX, spawnY = 4, spawnZ;
    private boolean raining, thundering;
    private int rainTime, thunderTime, cleanWeatherTime;
    private final GameRules gameRules = new GameRules();

    /** Reads what write() saved (level.dat). */
    public void read(NBTTagCompound nbt) {
        levelName = nbt.func_74779_i("LevelName");
        totalTime = nbt.func_74763_f("Time"); worldTime = nbt.func_74763_f("DayTime");
        spawnX = nbt.func_74762_e("SpawnX"); spawnY = nbt.func_74762_e("SpawnY"); spawnZ = nbt.func_74762_e("SpawnZ");
        raining = nbt.func_74767_n("raining"); rainTime = nbt.func_74762_e("rainTime");
        thundering = nbt.func_74767_n("thundering"); thunderTime = nbt.func_74762_e("thunderTime");
        cleanWeatherTime = nbt.func_74762_e("clearWeatherTime");
        gameRules.readFromNBT(nbt.func_74775_l("GameRules"));
    }
    /**
     * Minecraft's level.dat also holds the seed, generator, game type, difficulty and more. Only
     * these fields are kept, written and read here.
     */
    public NBTTagCompound write() {
        NBTTagCompound n = new NBTTagCompound();
        n.func_74778_a("LevelName", levelName);
        n.func_74772_a("Time", totalTime); n.func_74772_a("DayTime", worldTime);
        n.func_74768_a("SpawnX", spawnX); n.func_74768_a("SpawnY", spawnY); n.func_74768_a("SpawnZ", spawnZ);
        n.func_74757_a("raining", raining); n.func_74768_a("rainTime", rainTime);
        n.func_74757_a("thundering", thundering); n.func_74768_a("thunderTime", thunderTime);
        n.func_74768_a("clearWeatherTime", cleanWeatherTime);
        n.func_74782_a("GameRules", gameRules.writeToNBT());
        return n;
    }
    public String getWorldName() { return levelName; }
    public long getWorldTotalTime() { return totalTime; }
    public void setWorldTotalTime(long t) { totalTime = t; }
    public long getWorldTime() { return worldTime; }
    public void setWorldTime(long t) { worldTime = t; }
    public int getSpawnX() { return spawnX; }
    public int getSpawnY() { return spawnY; }
    public int getSpawnZ() { return spawnZ; }
    public boolean isRaining() { return raining; }
    public void setRaining(boolean b) { raining = b; }
    public int getRainTime() { return rainTime; }
    public void setRainTime(int t) { rainTime = t; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean b) { thundering = b; }
    public int getThunderTime() { return thunderTime; }
    public void setThunderTime(int t) { thunderTime = t; }
    public int getCleanWeatherTime() { return cleanWeatherTime; }
    public void setCleanWeatherTime(int t) { cleanWeatherTime = t; }
    public GameRules getGameRulesInstance() { return gameRules; }
}
