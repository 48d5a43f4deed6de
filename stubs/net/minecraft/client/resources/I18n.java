// Stand-in for Minecraft 1.12.2's client I18n: formats a translation key through the same LanguageMap as the server side.
package net.minecraft.client.resources;

import net.minecraft.util.text.translation.LanguageMap;

public class I18n {
    public static String func_135052_a(String key, Object... args) { return LanguageMap.getInstance().translateKeyFormat(key, args); }
}
