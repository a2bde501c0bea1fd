package keyboard.settings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class KeyboardSettingsListTest
{
    @Test
    public void findsAKeyboardByItsId()
    {
        KeyboardSettingsList keyboards = new KeyboardSettingsList();
        keyboards.addKeyboard("").put("kbId", "sil_ipa");
        KeyboardSettings greek = keyboards.addKeyboard("");
        greek.put("kbId", "greek");

        assertSame(greek, keyboards.findByKeyboardId("greek"));
        assertNull(keyboards.findByKeyboardId("hebrew"));
    }
}
