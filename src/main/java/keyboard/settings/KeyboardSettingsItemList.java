package keyboard.settings;

import java.util.ArrayList;

public class KeyboardSettingsItemList extends ArrayList<KeyboardSettingsItem>
{
	public KeyboardSettingsItem addItem(String key)
	{
		KeyboardSettingsItem item = new KeyboardSettingsItem();
		item.setCustomText(key);
		this.add(item);
		return item;
	}
}
