package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.config.settings.SettingEntry;

import org.renvaren.app.android.scripture.R;

/**
 * The settings screen: a row per setting entry with its title and current value.
 */
public class SettingsFragment extends AccountFragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        list = view.findViewById(R.id.settings_list);
        showEntries();
        return view;
    }

    private void showEntries() {
        list.removeAllViews();
        for (SettingEntry entry : getAppHolder().getSettingEntries()) {
            TextView row = new TextView(requireContext());
            row.setPadding(32, 24, 32, 24);
            row.setText(getLocalizedString(entry.getTitle()) + "\n" + getValueText(entry));
            row.setOnClickListener(v -> {
                if (entry.getType() == SettingEntry.Type.TIME) {
                    getBaseActivity().showSettingsTime(entry, getBaseActivity());
                } else {
                    getBaseActivity().showSettingsList(entry, getBaseActivity());
                }
            });
            list.addView(row);
        }
    }

    /**
     * @return The label of the stored value of a list entry, or the stored time
     */
    private String getValueText(SettingEntry entry) {
        String value = getAppHolder().getProject().getSettings().getString(entry.getId(), entry.getDefaultValue());
        if (entry.getType() == SettingEntry.Type.TIME) {
            return value;
        }
        return getLocalizedString(entry.getLabels().get(entry.getValues().indexOf(value)));
    }

    /**
     * Shows the changed value; all rows are shown again, so a new interface language changes
     * the titles too.
     */
    public void updateSetting(SettingEntry entry) {
        showEntries();
    }
}
