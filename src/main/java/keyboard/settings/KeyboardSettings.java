package keyboard.settings;

import app.input.method.client.core.config.AppConfig;

import java.util.HashMap;

public class KeyboardSettings extends HashMap<String, String>
{
    public KeyboardSettings()
    {
        SettingKey settingKey = SettingKey.KEYBOARD_NAME;
        new AppConfig();
    }
 
    public String getKeyboardId()
    {
        return getString("kbId");
    }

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
}
