package app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.activity.App;
import app.common.config.UserSettings;
import app.model.config.settings.SettingEntry;
import app.model.util.Localizer;

import org.renvaren.app.android.common.components.SettingsListener;

/**
 * Lets the user choose one of the options of a setting entry; the choice is stored and reported.
 */
public class SettingsListDialog extends DialogFragment {
    private SettingsListener listener;

    /**
     * @param index The position of the entry in the app's setting entries
     */
    public static SettingsListDialog newInstance(int index) {
        return withIndex(new SettingsListDialog(), index);
    }

    protected static <T extends SettingsListDialog> T withIndex(T dialog, int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof SettingsListener) {
            // Made again by the system without its listener: the activity that shows it hears the choice
            listener = (SettingsListener) context;
        }
    }

    protected SettingEntry getEntry() {
        App app = (App) requireContext().getApplicationContext();
        return app.getAppHolder().getSettingEntries().get(requireArguments().getInt("index"));
    }

    private UserSettings getStore() {
        App app = (App) requireContext().getApplicationContext();
        return app.getAppHolder().getProject().getSettings();
    }

    protected String getValue() {
        return getStore().getString(getEntry().getId(), getEntry().getDefaultValue());
    }

    /**
     * Stores the chosen value and reports the change.
     */
    protected void choose(String value) {
        getStore().putString(getEntry().getId(), value);
        listener.onSettingChanged(getEntry());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SettingEntry entry = getEntry();
        String[] labels = new String[entry.getLabels().size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Localizer.INSTANCE.localize(entry.getLabels().get(i));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(Localizer.INSTANCE.localize(entry.getTitle()))
                .setSingleChoiceItems(labels, entry.getValues().indexOf(getValue()),
                        (dialog, which) -> choose(entry.getValues().get(which)))
                .create();
    }
}
