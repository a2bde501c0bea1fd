package org.renvaren.app.android.scripture;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.activity.BaseActivity;
import app.activity.OverlayHost;
import app.config.xml.AppDefinition;
import app.activity.connection.ConnectionState;
import app.fragments.SettingsFragment;
import app.model.AppHolder;
import app.model.config.menu.MenuEntry;
import app.model.config.settings.SettingEntry;
import app.common.config.UserSettings;
import d.a.a.a.a.popup.PopupState;
import d.a.a.a.a.popup.TextSettingsPopup;
import app.scripture.config.ScriptureConfig;
import app.scripture.model.Library;
import org.renvaren.app.android.scripture.media.AudioPlayer;
import org.renvaren.app.android.scripture.media.LoadingState;
import org.renvaren.app.android.scripture.playback.ChapterFragment;
import org.renvaren.app.android.scripture.playback.PlaybackFragment;
import org.renvaren.app.lib.common.analytics.Analytics;

/**
 * The launcher: reads the app definition, builds the drawer, runs the start checks and then
 * shows the main content.
 */
public class ScriptureActivity extends BaseActivity
        implements PlaybackFragment.OnFragmentDestroyedListener, PlaybackFragment.OnNeedToReloadLibraryListener {
    private static final int DEFINITION_GROUP = 1;
    private static final int FIRST_DEFINITION_ID = 1000;

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApp().getAppHolder() == null) {
            getApp().setAppHolder(AppDefinition.read(getAssets()));
        }
        AppHolder model = getApp().getAppHolder();
        setAppModel(model);

        contentView = getLayoutInflater().inflate(R.layout.activity_main, null);
        ensureContentView();
        setSupportActionBar(contentView.findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(model.getAppName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupDrawer(R.id.drawer_layout, R.id.nav_view);
        getDrawerToggle().syncState();
        populateMenu(getNavigationView().getMenu(), DEFINITION_GROUP);
        getNavigationView().setNavigationItemSelectedListener(this::onDrawerItemSelected);
        applyDrawerColors();
        applyLayoutDirection();
        applyScreenOn();
        applyStatusBarColor();
        getApp().setInitialized(true);

        if (checkLicense()) {
            checkStartDate();
            if (!isFinishing() && !isStoppedByExpiry()) {
                checkPermissions(allowed -> {
                    if (allowed) {
                        onAccessGranted();
                    }
                });
            }
        }
    }

    /**
     * checkStartDate hides the overlay only when the app has expired.
     */
    private boolean isStoppedByExpiry() {
        boolean expired = getContentView().findViewById(R.id.overlay).getVisibility() != View.VISIBLE;
        return expired && getAppModel().getProject().getExpiry().isCloseOnExpiry();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        closeDrawer();
        int id = item.getItemId();
        if (item.getGroupId() == DEFINITION_GROUP) {
            List<MenuEntry> entries = getAppModel().getProject().getMenuEntries();
            handleMenuAction(entries.get(id - FIRST_DEFINITION_ID));
        } else if (id == R.id.menu_account) {
            showLogin();
        } else if (id == R.id.menu_settings) {
            showFragment(new SettingsFragment(), "Fragment-Settings");
        } else if (id == R.id.menu_share) {
            showShareFragment();
        } else if (id == R.id.menu_text_settings) {
            showTextSettings();
        } else if (id == R.id.menu_users) {
            showPinEntry();
        } else if (id == R.id.menu_user_list) {
            showPinSetup();
        }
        return true;
    }

    private void showTextSettings() {
        TextSettingsPopup popup = new TextSettingsPopup(this, getAppModel());
        popup.setProgress(getAppModel().getProject().getTextSize());
        PopupState state = new PopupState();
        state.setShowSpacingSlider(true);
        popup.show(state);
    }

    @Override
    protected void onAccessPageShown() {
        getOverlayHost().hideOverlay();
    }

    @Override
    protected void onAccessGranted() {
        getOverlayHost().hideOverlay();
        showActionBar();
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), createMainContent(), "Fragment-Main")
                .commitAllowingStateLoss();
    }

    /**
     * @return The screen shown once access is granted
     */
    protected Fragment createMainContent() {
        return new ChapterFragment();
    }

    @Override
    public SharedPreferences getPreferences() {
        return getSharedPreferences("scripture-app", MODE_PRIVATE);
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    protected OverlayHost getOverlayHost() {
        return new OverlayHost(getContentView().findViewById(R.id.overlay));
    }

    @Override
    public void onSettingChanged(SettingEntry settingEntry) {
        super.onSettingChanged(settingEntry);
        applyScreenOn();
    }

    @Override
    public void onSizeChanged(int size) {
        getSettings().putInt("text-size", size);
        reapplyContent();
    }

    @Override
    public void onSpacingChanged(int spacing) {
        getSettings().putInt("line-spacing", spacing);
        reapplyContent();
    }

    @Override
    public void onLanguageChanged() {
        applyDrawerColors();
        applyStatusBarColor();
        reapplyContent();
    }

    /**
     * Called after a screen is shown and when the interface language changes: applies the
     * language's layout direction, app name and menu titles.
     */
    @Override
    protected void refreshCurrentFragment() {
        applyLayoutDirection();
        getSupportActionBar().setTitle(getAppModel().getAppName());
        getNavigationView().getMenu().removeGroup(DEFINITION_GROUP);
        populateMenu(getNavigationView().getMenu(), DEFINITION_GROUP);
    }

    /**
     * Builds the shown screen's view again, so that it reads the changed settings.
     */
    private void reapplyContent() {
        Fragment shown = getSupportFragmentManager().findFragmentById(getContainerId());
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
            getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        }
    }

    private UserSettings getSettings() {
        return getAppModel().getProject().getSettings();
    }

    // What the chapter screen (PlaybackFragment) asks of its activity --------------

    private final AudioPlayer audioPlayer = new AudioPlayer();
    private final Set<String> downloads = new HashSet<>();
    private Library library;

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * @return The library, read on first use into the definition's project settings
     */
    public Library getLibrary() {
        if (library == null) {
            library = Library.load(this, (ScriptureConfig) getAppModel().getProject());
        }
        return library;
    }

    public LoadingState getLoadingState() {
        return library != null ? LoadingState.LOADED : LoadingState.NOT_LOADED;
    }

    public ScriptureApp getScriptureApp() {
        return (ScriptureApp) getApp();
    }

    public boolean isDrawerEnabled() {
        return canShowDrawer();
    }

    /**
     * @return Whether the URL is being downloaded now
     */
    public boolean isDownloading(String url) {
        return downloads.contains(url);
    }

    public void addDownload(String url) {
        downloads.add(url);
    }

    public void removeDownload(String url) {
        downloads.remove(url);
    }

    public ConnectionState getConnectionState() {
        return getApp().getConnectionState();
    }

    public Analytics getAnalytics() {
        return getApp().getAnalytics();
    }

    @Override
    public void onFragmentDestroyed(PlaybackFragment fragment) {
        audioPlayer.stop();
    }

    @Override
    public void onReloadLibrary() {
        getLibrary();
    }
}
