/*
 * Ordered list of settings items; addItem creates an item, appends it and returns it for the
 * caller to fill in.
 */
package keyboard.settings;

import java.util.ArrayList;

public class KeyboardSettingsItemList extends ArrayList<KeyboardSettingsItem>
{
	public KeyboardSettingsItem addItem(String customText)
	{
		KeyboardSettingsItem item = new KeyboardSettingsItem();
		item.setCustomText(customText);
		this.add(item);
		return item;
	}
}
