package app.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.config.users.UserDetail;

import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.ScriptureActivity;

/**
 * The form for the definition's user details: adds a user (page 22) or registers this one (page 24)
 */
public class UserFormFragment extends AccountFragment {

    public interface UserFormListener {
        void onCancel();

        /**
         * @param code A device id
         * @return The access code for it
         */
        String onValidate(String code);

        void onDone();
    }

    private static final int PAGE_ADD_USER = 22;

    private UserFormListener listener;

    public static UserFormFragment newInstance(int pageCode) {
        UserFormFragment fragment = new UserFormFragment();
        Bundle args = new Bundle();
        args.putInt("page", pageCode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(UserFormListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_form_fragment, container, false);
        ViewGroup form = view.findViewById(R.id.user_form_fields);
        List<UserDetail> details = getAppHolder().getProject().getSecurity().getUserDetails();
        List<EditText> inputs = new ArrayList<>();
        for (UserDetail detail : details) {
            EditText input = new EditText(requireContext());
            input.setHint(detail.getTitle());
            form.addView(input);
            inputs.add(input);
        }
        boolean addUser = requireArguments().getInt("page") == PAGE_ADD_USER;
        EditText deviceInput = view.findViewById(R.id.user_form_device_id);
        deviceInput.setVisibility(addUser ? View.VISIBLE : View.GONE);
        TextView codeText = view.findViewById(R.id.user_form_access_code);

        view.findViewById(R.id.user_form_cancel).setOnClickListener(v -> listener.onCancel());
        view.findViewById(R.id.user_form_ok).setOnClickListener(v -> {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < details.size(); i++) {
                if (isMissing(inputs.get(i), details.get(i).isRequired())) {
                    return;
                }
                values.add(inputs.get(i).getText().toString().trim());
            }
            SharedPreferences prefs = ((ScriptureActivity) requireActivity()).getPreferences();
            if (addUser) {
                if (isMissing(deviceInput, true)) {
                    return;
                }
                String deviceId = deviceInput.getText().toString().trim();
                codeText.setText(listener.onValidate(deviceId));
                values.add(deviceId);
                String users = prefs.getString("user-list", "");
                prefs.edit().putString("user-list",
                        (users.isEmpty() ? "" : users + "\n") + String.join(", ", values)).apply();
            } else {
                prefs.edit().putString("registered-user", String.join(", ", values))
                        .putString("registered-user-id", UUID.randomUUID().toString()).apply();
            }
            listener.onDone();
        });
        return view;
    }

    private boolean isMissing(EditText input, boolean required) {
        boolean missing = required && input.getText().toString().trim().isEmpty();
        if (missing) {
            input.setError(getString(R.string.user_detail_required));
        }
        return missing;
    }
}
