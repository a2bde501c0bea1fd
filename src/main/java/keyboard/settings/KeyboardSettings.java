/*
 * Stores one keyboard's settings as string entries under fixed keys; the keyboard id is read from
 * the kbId entry.
 */
package keyboard.settings;

import java.util.HashMap;

public class KeyboardSettings extends HashMap<String, String>
{
    public String getKeyboardId()
    {
        return getString("kbId");
    }

    /**
     * Never returns null: an absent key and a key mapped to null both give "".
     */
    protected String getString(String key)
    {
        String result = this.get(key);
        return (result == null ? "" : result);
    }

    public void setKeyboardId(String value)
    {
        // Does nothing.
    }

    public void setJsFileName(String value)
    {
        put("jsFileName", value);
    }

    public void setCustomText(String text)
    {
        // Does nothing.
    }

    public void setSettingKey(SettingKey setting)
    {
        // Does nothing.
    }

    public void setSpaceBarType(SettingKey type)
    {
        // The enum is stored by its string key, so CUSTOM_TEXT becomes "custom"; a null type
        // stores null.
        put("spaceBarType", type == null ? null : type.getKey());
    }

    public void setSpaceBarValue(String value)
    {
        put("spaceBarValue", value);
    }
}
