package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.renvaren.app.android.scripture.R;

/**
 * Asks for the definition's PIN before a user administration page
 */
public class PinEntryFragment extends AccountFragment {

    /**
     * Implemented by the activity
     */
    public interface PinListener {
        /**
         * @param code The code the page was opened with, once the PIN has been entered
         */
        void onPinResult(int code);
    }

    public static PinEntryFragment newInstance(int action) {
        PinEntryFragment fragment = new PinEntryFragment();
        Bundle args = new Bundle();
        args.putInt("action", action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_entry_fragment, container, false);
        EditText pinInput = view.findViewById(R.id.pin_input);
        view.findViewById(R.id.pin_ok).setOnClickListener(v -> {
            String pin = getAppHolder().getProject().getSecurity().getPin();
            if (pinInput.getText().toString().equals(pin)) {
                ((PinListener) requireActivity()).onPinResult(requireArguments().getInt("action"));
            } else {
                pinInput.setText("");
                pinInput.setError(getString(R.string.pin_wrong));
            }
        });
        return view;
    }
}
