package app.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Lets the user choose the time ("HH:mm") of a time setting entry; the choice is stored and
 * reported.
 */
public class SettingsTimeDialog extends SettingsListDialog {

    /**
     * @param index The position of the entry in the app's setting entries
     */
    public static SettingsTimeDialog newInstance(int index) {
        return withIndex(new SettingsTimeDialog(), index);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] time = getValue().split(":");
        return new TimePickerDialog(requireContext(),
                (picker, hour, minute) -> choose(String.format(Locale.US, "%02d:%02d", hour, minute)),
                Integer.parseInt(time[0]), Integer.parseInt(time[1]),
                DateFormat.is24HourFormat(requireContext()));
    }
}
