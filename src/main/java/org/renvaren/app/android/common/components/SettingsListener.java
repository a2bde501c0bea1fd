package org.renvaren.app.android.common.components;

import app.model.config.settings.SettingEntry;

/**
 * Receives the changes made in the settings dialogs and popups.
 */
public interface SettingsListener {
    void onSettingChanged(SettingEntry settingEntry);

    void onPopupItemChanged(int item);

    void onPopupItemClicked(int item);

    void onPopupClosed();
}
