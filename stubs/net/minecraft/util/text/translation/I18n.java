// Stand-in for Minecraft 1.12.2's server-side I18n: translates through LanguageMap.
package net.minecraft.util.text.translation;

public class I18n {
    public static String translateToLocal(String key) { return LanguageMap.getInstance().translateKey(key); }
    public static String translateToLocalFormatted(String key, Object... args) { return LanguageMap.getInstance().translateKeyFormat(key, args); }
}
