package app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import org.renvaren.app.android.scripture.R;

/**
 * Shows this device's id and asks for the access code made for it
 */
public class AccessCodeDialog extends DialogFragment {

    public interface AccessCodeListener {
        void onCodeEntered(String code);

        boolean isCodeValid(String code);

        void onCancelled();

        String defaultCode();
    }

    private AccessCodeListener listener;

    /**
     * @param topMargin Space kept free above the dialog's content
     */
    public static AccessCodeDialog newInstance(int topMargin) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        Bundle args = new Bundle();
        args.putInt("top-margin", topMargin);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(AccessCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listener == null) {
            // Made again by the system without its listener: the access check shows a new one
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.access_code_dialog, container, false);
        view.setPadding(0, requireArguments().getInt("top-margin"), 0, 0);
        ((TextView) view.findViewById(R.id.access_device_id)).setText(listener.defaultCode());
        EditText codeInput = view.findViewById(R.id.access_code_input);
        view.findViewById(R.id.access_code_ok).setOnClickListener(v -> {
            String code = codeInput.getText().toString();
            if (listener.isCodeValid(code)) {
                listener.onCodeEntered(code);
                dismiss();
            } else {
                codeInput.setError(getString(R.string.access_code_wrong));
            }
        });
        view.findViewById(R.id.access_code_cancel).setOnClickListener(v -> requireDialog().cancel());
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCancelled();
    }
}
