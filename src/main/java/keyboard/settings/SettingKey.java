/*
 * Maps each kind of setting to the string key it is stored under, with a reverse lookup from key
 * back to constant.
 */
package keyboard.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SettingKey 
{
    KEYBOARD_NAME ("keyboard-name"),
    LANGUAGE_NAME ("language-name"),
    CUSTOM_TEXT ("custom"),
    BLANK ("blank");

    private final String key;
    
    private SettingKey(String key){this.key=key;}


    private static final Map<String, SettingKey> lookup = new HashMap<String, SettingKey>();

    /**
     * Filled once when the class loads, so fromKey works from its first call; all four keys
     * differ, so no constant overwrites another.
     */
    static 
    {
        for (SettingKey element: EnumSet.allOf(SettingKey.class))
        {
            lookup.put(element.getKey(), element);
        }
    }

    /**
     * Matching is exact: fromKey("custom") returns CUSTOM_TEXT, while fromKey("Custom") and
     * fromKey(null) return null.
     */
    public static SettingKey fromKey(String key)
    {
        return key != null ? lookup.get(key) : null;
    }   

    public String getKey() {return key;}
}
