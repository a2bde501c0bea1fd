/*
 * List of keyboard settings that creates and appends new entries and looks one up by keyboard id.
 */
package keyboard.settings;

import java.util.ArrayList;

public class KeyboardSettingsList extends ArrayList<KeyboardSettings>
{
	public KeyboardSettings addKeyboard(String customText)
	{
		KeyboardSettings item = new KeyboardSettings();
		item.setCustomText(customText);
		this.add(item);
		return item;
	}
	
	public KeyboardSettings findByKeyboardId(String id)
	{
		KeyboardSettings match = null;
		
		for(KeyboardSettings settings : this)
		{
			// getKeyboardId never returns null, so this cannot throw; a null id matches nothing,
			// and the first match in list order wins.
			if (settings.getKeyboardId().equals(id))
			{
				match = settings;
				break;
			}
		}
		
		return match;
	}
}
