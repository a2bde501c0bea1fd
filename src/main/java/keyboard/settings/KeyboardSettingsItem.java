/*
 * A KeyboardSettings subtype with no added behavior, used as the element type of
 * KeyboardSettingsItemList.
 */
package keyboard.settings;

public class KeyboardSettingsItem extends KeyboardSettings
{
}
