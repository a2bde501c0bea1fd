package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import org.renvaren.app.android.scripture.ScriptureActivity;

/**
 * Lists the users added through the add-user form, one line each
 */
public class UserListFragment extends ListFragment {

    public static UserListFragment newInstance() {
        return new UserListFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    public void refresh() {
        String users = ((ScriptureActivity) requireActivity()).getPreferences().getString("user-list", "");
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                users.isEmpty() ? new String[0] : users.split("\n")));
    }
}
