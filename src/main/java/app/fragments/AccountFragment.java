package app.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import app.activity.App;
import app.activity.AppConfig;
import app.activity.BaseActivity;
import app.model.AppHolder;
import app.model.util.Localizer;
import app.util.DisplayUtil;
import app.config.model.AudioSource;
import app.scripture.model.Library;

import java.io.IOException;

/**
 * The base of the app's own pages: reaches the hosting activity, the definition and the dialogs.
 */
public class AccountFragment extends Fragment {

    /**
     * @return The page number the activity keeps while this page is shown, 0 for none
     */
    public int getPageId() {
        return 0;
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public AppHolder getAppHolder() {
        return ((App) requireContext().getApplicationContext()).getAppHolder();
    }

    protected String getLocalizedString(String key) {
        return Localizer.INSTANCE.localize(key);
    }

    protected int getStyleColor(String selector, String property, int defaultColor) {
        String color = getAppHolder().getProject().getStyleValue(selector, property);
        return DisplayUtil.parseColor(color, defaultColor);
    }

    protected void showMessage(String title, String message) {
        getBaseActivity().showMessageDialog(title, message, null, false);
    }

    protected void showDialog(ConfirmDialog dialog) {
        getBaseActivity().showMessage(dialog);
    }

    protected void clearFocus(TextInputEditText field) {
        field.clearFocus();
        InputMethodManager imm =
                (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    // Members of the chapter screen (PlaybackFragment) -------------------------

    protected boolean isDrawerEnabled() {
        return true;
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected boolean isAudioAvailable() {
        return false;
    }

    protected AppConfig getAppConfig() {
        return new AppConfig(requireContext());
    }

    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    protected int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int getPixels(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Gives the view the typeface, when there is one, and the text colour of the named style.
     */
    protected void applyStyle(Library library, TextView view, String styleName, Typeface typeface) {
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        view.setTextColor(getStyleColor(styleName, "color", view.getCurrentTextColor()));
    }

    protected void showMessage(String message) {
        getBaseActivity().showInfo(message);
    }

    protected void hideDialog() {
        getBaseActivity().dismissMessage();
    }

    protected void executeCommand(String command) {
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            showMessage(e.getMessage());
        }
    }

    /**
     * @return Whether the definition's main feature of that name is "true"
     */
    protected boolean isFeatureEnabled(String name) {
        return Boolean.parseBoolean(getAppHolder().getProject().getMainFeatures().getValue(name));
    }

    protected DownloadManager getDownloadManager() {
        return (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * @return The URL of the file under the source's address
     */
    protected String getDownloadUrl(AudioSource source, String fileName) {
        return Uri.withAppendedPath(Uri.parse(source.getUrl()), fileName).toString();
    }

    protected boolean isNetworkAvailable() {
        return ((App) requireContext().getApplicationContext()).getConnectionState().isConnected();
    }
}
