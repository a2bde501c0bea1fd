/*
 * Abstract base for scripture playback fragments that gives subclasses shared access to the host
 * activity's library, player, settings and connection, and often returns null or a default when no
 * activity is attached. prepareAudio uses a local or asset copy, or else hands the lookup to
 * FileDownloadTask. prepareMedia resolves a URL, either directly or through an asynchronous
 * service request, before startDownload queues it with DownloadManager. populateSearchButtons
 * builds rows of buttons whose ids index a parallel data list read by the click handler. The host
 * activity must implement both listener interfaces, which onAttach casts; onTextCopied,
 * onDownloadStarted and onDownloadComplete are empty hooks for subclasses.
 */
package org.renvaren.app.android.scripture.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.faithcomesbyhearing.dbt.model.AudioLocation;

import app.activity.AppConfig;
import app.activity.BackendInfo;
import app.activity.BaseActivity;
import app.activity.FontLoader;
import app.activity.PermissionManager;
import app.activity.connection.ConnectionState;
import app.fragments.AccountFragment;
import app.fragments.ConfirmDialog;
import app.fragments.DialogItem;
import app.fragments.DialogListener;
import app.activity.util.FileUtils;
import app.model.AppHolder;
import app.config.model.AccessMethod;
import app.model.config.ActionType;
import app.common.config.AudioDownloadMode;
import app.common.config.AudioFile;
import app.config.model.AudioSource;
import app.config.model.AudioSourceType;
import app.common.config.ProgressStyle;
import app.common.config.SearchButtonItem;
import app.common.config.SearchButtonRow;
import app.common.config.UserSettings;
import keyboard.settings.KeyboardSettings;
import app.common.media.VideoItem;
import app.common.util.DownloadItem;
import app.common.util.FileHelper;
import app.model.util.JsonValues;
import app.scripture.config.ScriptureConfig;
import app.scripture.download.AudioDownload;
import app.scripture.model.Book;
import app.scripture.model.BookCollection;
import app.scripture.model.Chapter;
import app.scripture.model.ChapterReference;
import app.scripture.model.Library;
import app.scripture.model.VerseReference;
import app.service.AudioServiceClient;
import org.renvaren.app.android.common.components.ProgressDialog;
import org.renvaren.app.android.common.components.SearchButton;
import org.renvaren.app.android.scripture.ScriptureActivity;
import org.renvaren.app.android.scripture.ScriptureApp;
import org.renvaren.app.android.scripture.components.DownloadCallback;
import org.renvaren.app.android.scripture.components.DownloadProgressListener;
import org.renvaren.app.android.scripture.components.DownloadResultListener;
import org.renvaren.app.android.scripture.media.AudioManager;
import org.renvaren.app.android.scripture.media.AudioPlayer;
import org.renvaren.app.android.scripture.media.DownloadJob;
import org.renvaren.app.android.scripture.media.LoadingState;
import org.renvaren.app.android.scripture.media.PlaybackState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.renvaren.app.lib.common.analytics.AnalyticsEventShareContent;

public abstract class PlaybackFragment extends AccountFragment
{
    /**
     * The host activity must implement this, because onAttach casts the activity to it; onDestroy
     * reports each destroyed fragment through it.
     */
    public interface OnFragmentDestroyedListener
    {
        void onFragmentDestroyed(PlaybackFragment fragment);
    }

    /**
     * The host activity must also implement this; reloadLibraryIfNeeded calls it when getLibrary
     * still finds no library.
     */
    public interface OnNeedToReloadLibraryListener
    {
        void onReloadLibrary();
    }

    /**
     * Both listeners are set in onAttach only when the context is an Activity, and they stay null
     * otherwise.
     */
    private OnFragmentDestroyedListener fragmentDestroyedListener;
    private OnNeedToReloadLibraryListener reloadLibraryListener;

    /**
     * Cached library, filled lazily by getLibrary from the activity or directly by setLibrary, and
     * reused until it is replaced.
     */
    protected Library library;
    /**
     * Runs parallel to searchButtonViews: the entry at position i belongs to the button whose view
     * id is i + 1, and the click handler relies on this to find the text to copy.
     */
    private List<SearchButtonItem> searchButtonData;
    /**
     * Holds the latest dialog from showDownloadProgress so dismissProgressDialog can close it; the
     * field is not cleared after dismissal.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Stays null until the first populateSearchButtons build, and refreshSearchButtons does
     * nothing while it is null.
     */
    private List<TextView> searchButtonViews = null;
    /**
     * Loaded on every populateSearchButtons call and reused by createSearchButton and
     * refreshSearchButtons.
     */
    private Typeface buttonTypeface = null;

    /**
     * Maps a tap back to its data entry through the view id, then passes the unescaped item text
     * to the onTextCopied hook, which does nothing unless a subclass overrides it.
     */
    private void attachClickListener(SearchButton button)
    {
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Button ids start at 1
                int index = v.getId() - 1;
                String text = JsonValues.unescape( searchButtonData.get(index).getText());
                onTextCopied(text);
            }
        });
    }

    /**
     * Builds one search button whose layout params match the row it will join: LinearLayout params
     * for a scrolling row, RelativeLayout params for split layout. In split layout
     * populateSearchButtons later casts these params to add positioning rules. Margin and padding
     * are applied equally on all four sides, and the text is kept on one line.
     */
    private SearchButton createSearchButton(int width, int height, int margin, int padding, boolean useRelativeLayout)
    {
        SearchButton button = new SearchButton(getActivity());
        final ViewGroup.MarginLayoutParams params;
        if(!useRelativeLayout)
        {
            params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, margin, margin, margin);
        }
        else
        {
            params = new RelativeLayout.LayoutParams(width, height);
            params.setMargins(margin, margin, margin, margin);
        }
        button.setLayoutParams(params);
        button.setPadding(padding, padding, padding, padding);
        button.setSingleLine(true);
        button.setGravity(Gravity.CENTER);
        applyStyle(getLibrary(), button, "search-input-buttons", buttonTypeface);
        return button;
    }

    /**
     * Sorts in place so the lowest priority value comes first. Integer.compare avoids the overflow
     * a subtraction could hit with values of opposite sign, and Collections.sort is stable, so
     * equal priorities keep their existing order.
     */
    final void sortByPriority(List<AudioLocation> locations)
    {
        Collections.sort(locations, new Comparator<AudioLocation>() {
            @Override
            public int compare(AudioLocation lhs, AudioLocation rhs)
            {
                return Integer.compare(lhs.getPriority(), rhs.getPriority());
            }
        });
    }

    /**
     * A null source needs no check and yields true; otherwise both the answer and any request tied
     * to requestCode come from PermissionManager.
     */
    protected boolean checkDownloadPermission(AudioSource location, int requestCode)
    {
        boolean result = true;

        if(location != null)
        {
            PermissionManager permissionUtil = new PermissionManager(getActivity());
            result = permissionUtil.checkAudioSourcePermission(location, requestCode);
        }
        return result;
    }

    /**
     * Returns false at once when write access is missing and starts a permission request. The
     * user's answer arrives later under requestCode, so a caller must retry then rather than treat
     * this false as final.
     */
    protected boolean checkStoragePermission(int requestCode)
    {
        PermissionManager permissionUtil = new PermissionManager(getActivity());

        boolean bResult = true;
        if(!permissionUtil.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            bResult = false;
            permissionUtil.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", requestCode);
        }
        return bResult;
    }

    /**
     * Picks the clipboard API by SDK level: the text-only manager before Honeycomb, and a
     * plain-text ClipData labelled "Copied Text" from then on. A null clipboard service is skipped
     * and still yields true; false comes back only when an exception is thrown.
     */
    @SuppressLint("NewApi")
    public boolean copyToClipboard(Context context, String text)
    {
        boolean result;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if(clipBoard != null)
                    clipBoard.setText(text);
            } else {
                android.content.ClipboardManager clipBoard = (android.content.ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", text);

                if(clipBoard != null)
                    clipBoard.setPrimaryClip(clip);
            }
            result = true;
        }
        catch (Exception e)
        {
            result = false;
        }

        return result;
    }

    protected AudioSource findLocationByName(String name)
    {
        return getSettings().getAudioSources().find(name);
    }

    /**
     * Reports OFF when there is no activity or player, so a missing player needs no separate check
     * by callers.
     */
    protected PlaybackState getPlaybackState()
    {
        AudioPlayer player = getPlayer();
        return player != null ? player.getState() : PlaybackState.OFF;
    }

    protected AudioSource getLocationByBook(AudioFile audioFile)
    {
        return getLibrary().getAudioSource(audioFile);
    }

    /**
     * A null chapter gives a null source instead of a failed lookup.
     */
    protected AudioSource getLocationFor(Chapter chapter)
    {
        return chapter != null ? getLocationByBook(chapter.getAudioFile()) : null;
    }

    /**
     * Returns null while the fragment has no ScriptureActivity, which is why the player helpers in
     * this class test for null.
     */
    protected AudioPlayer getPlayer()
    {
        ScriptureActivity activity = getScriptureActivity();
        return activity != null ? activity.getAudioPlayer() : null;
    }

    /**
     * Uses the same OFF fallback as getPlaybackState, but reads the player's saved state rather
     * than its live one.
     */
    protected PlaybackState getSavedPlaybackState()
    {
        AudioPlayer player = getPlayer();
        return player != null ? player.getSavedState() : PlaybackState.OFF;
    }

    @Override
    protected boolean isDrawerEnabled()
    {
        return getScriptureActivity().isDrawerEnabled();
    }

    @Override
    protected boolean isLandscape()
    {
        // With no activity this returns false, and so does isPortrait, so neither result can be
        // inferred from the other.
        BaseActivity activity = getBaseActivity();
        return activity != null && activity.isLandscape();
    }

    /**
     * Reads a style value, falls back to defValue when the value is zero or negative, then
     * converts the result to pixels. For example, a configured width of 40 gives getPixels(40),
     * while 0 gives getPixels(30) for the default width passed by populateSearchButtons.
     */
    protected int getIntSetting(String section, String name, int defValue)
    {
        int result = JsonValues.toInt(getSettings().getStyleValue(section, name));
        result = getPixels(result > 0 ? result : defValue);
        return result;
    }

    /**
     * Audio counts as available only when a current collection exists, its audio settings are
     * enabled and the activity reports a live connection. The connection is checked last, and only
     * when the first two conditions hold.
     */
    @Override
    protected boolean isAudioAvailable()
    {
        BookCollection collection = getLibrary().getCurrentCollection();
        boolean result = collection != null && collection.getAudioSettings().isEnabled();
        if(result)
        {
            result = getConnectionState().isConnected();
        }
        return result;
    }

    /**
     * Returns null when there is no library; getAccessSettings and isRightToLeft dereference the
     * result directly, so they expect a library to be loaded.
     */
    protected ScriptureConfig getSettings()
    {
        return hasLibrary() ? library.getConfig() : null;
    }


    protected Book getCurrentBook() { return library != null ? library.getCurrentBook() : null; }


    protected ChapterReference getPrimaryReference() { return library != null ? library.getPrimaryReference() : null; }

    protected ChapterReference getSecondaryReference() { return library != null ? library.getSecondaryReference() : null; }

    protected ScriptureApp getScriptureApp()
    {
        ScriptureActivity activity = getScriptureActivity();
        return activity != null ? activity.getScriptureApp() : null;
    }

    /**
     * For audio, the localized "Audio_Downloading" text has its %book and %chapter markers filled
     * in, and a missing string becomes empty. For example, "Downloading %book %chapter" for
     * chapter 3 of a book named John becomes "Downloading John 3". Any other item gets the video
     * string unchanged.
     */
    protected String getDownloadDescription(DownloadItem download)
    {
        String description;
        if(download instanceof AudioDownload)
        {
            AudioDownload audioDownload = (AudioDownload)download;
            description = getLocalizedString("Audio_Downloading");
            if(description == null) description = "";
            description = description.replaceAll("%book", audioDownload.getBook().getName());
            description = description.replaceAll("%chapter", Integer.toString(audioDownload.getChapterNumber()));
        }
        else
        {
            description = getLocalizedString("Video_Downloading");
        }
        return description;
    }

    /**
     * Only VideoItem instances get the video title; every other item gets the audio title.
     */
    protected String getDownloadTitle(DownloadItem download)
    {
        String key = download instanceof VideoItem ?
                "Video_Download_Title" : "Audio_Download_Title";

        return getLocalizedString(key);
    }

    protected LoadingState getLoadingState()
    {
        ScriptureActivity activity = getScriptureActivity();
        return activity != null ? activity.getLoadingState() : null;
    }

    protected UserSettings getAccessSettings()
    {
        return getSettings().getSettings();
    }

    protected BackendInfo getBackendInfo()
    {
        return getScriptureApp().getBackendInfo();
    }

    /**
     * Looks up the current collection's audio id in the configured audio collections; returns null
     * when there is no collection or its audio is disabled.
     */
    protected KeyboardSettings getCurrentAudioLocation()
    {
        KeyboardSettings audio = null;
        BookCollection collection = getLibrary().getCurrentCollection();
        if(collection != null && collection.getAudioSettings().isEnabled())
        {
            String collectionId = collection.getAudioSettings().getId();
            audio = getSettings().getAudioCollections().get(collectionId);
        }
        return audio;
    }

    protected ConnectionState getConnectionState()
    {
        return getScriptureActivity().getConnectionState();
    }

    /**
     * Fetches from the activity only while the cache is null. A missing activity leaves the cache
     * null, and the next call tries again.
     */
    protected Library getLibrary()
    {
        if(library == null)
        {
            library = getScriptureActivity() != null ? getScriptureActivity().getLibrary() : null;
        }
        return library;
    }

    /**
     * Folder for saved files, chosen by the app code.
     */
    protected String getStoragePath()
    {
        return getAppConfig().getFolderPath(getAppHolder().getAppCode());
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage when that
     * returns null, then appends temp/media beneath it.
     */
    public String getTempMediaDirectory()
    {
        File path = getScriptureActivity().getExternalFilesDir(null);
        if(path == null) // External dir may not be available on some devices
            path = getScriptureActivity().getFilesDir();

        return FileUtils.combinePaths(path.getAbsolutePath(), "temp", "media");
    }

    /**
     * Names the file after the book, chapter and verse, using the abbreviation when the name is
     * blank and underscores in place of spaces; an unknown collection or book gets a timestamp
     * name instead. A counter is added until the path is free: for "Song of Songs" 2:3 with ext
     * mp3 the attempts are Song_of_Songs_2_3.mp3, then Song_of_Songs_2_3 (1).mp3, then (2), and so
     * on.
     */
    protected String buildUniqueFileName(VerseReference destRef, String ext)
    {
        String fileName;
        BookCollection destCollection = getLibrary().getCollection(destRef.getCollectionId());
        Book book = destCollection != null ? destCollection.getBook(destRef.getBookId()) : null;
        if(book != null) // Save in a correct named file
        {
            String bookTitle = book.getName();
            if(JsonValues.isBlank(bookTitle))
                bookTitle = book.getAbbreviation();

            fileName = bookTitle.replace(" ", "_")
                    + "_" + destRef.getChapter() + "_"  + destRef.getVerse();
        }
        else // Save in a temp named file
        {
            // Locale.US keeps the timestamp digits Western whatever the device language.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
            fileName = sdf.format(cal.getTime());
        }

        String fullPath = FileUtils.combinePath(getStoragePath(), fileName +  "."  + ext);
        int index = 0;
        while(FileHelper.exists(fullPath))
        {
            fullPath = FileUtils.combinePath(getStoragePath(), fileName + " (" + (++index) + ")." + ext);
        }
        return fullPath;
    }

    protected MediaPlayer getSecondaryPlayer()
    {
        AudioPlayer player = getPlayer();
        return player != null ? player.getSecondaryMediaPlayer() : null;
    }

    protected ScriptureActivity getScriptureActivity() { return  (ScriptureActivity)getBaseActivity(); }

    protected int getRealScreenWidth()
    {
        return getBaseActivity().getRealScreenWidth();
    }

    protected int getStatusBarHeight()
    {
        return getBaseActivity().getStatusBarHeight();
    }

    protected AudioManager getAudioManager()
    {
        ScriptureApp app = getScriptureApp();
        return app != null ? app.getAudioManager() : null;
    }

    protected Chapter getChapter(Book book, ChapterReference location)
    {
        return book != null ? book.getChapter(location) : null;
    }

    /**
     * Skips dismissal while the activity is finishing or absent; the field keeps the old dialog
     * either way.
     */
    protected void dismissProgressDialog()
    {
        if(progressDialog != null)
        {
            BaseActivity activity = getBaseActivity();
            if(activity != null && !activity.isActivityFinished())
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Replaces the current selection, or inserts at the caret when nothing is selected, and then
     * puts the caret right after the inserted text. For example, "abc" with b selected and "X"
     * inserted becomes "aXc" with the caret at 2.
     */
    protected void insertTextAtCursor(String stringToAppend, EditText editText)
    {
        String text = editText.getText().toString();
        int position = editText.getSelectionStart();
        text =  text.substring(0, position) + stringToAppend + text.substring(editText.getSelectionEnd());
        editText.setText(text);
        editText.setSelection(position + stringToAppend.length());
    }

    protected boolean isActionBarVisible()
    {
        return getBaseActivity().isActionBarVisible();
    }

    /**
     * Compares the "layout-direction" user setting with View.LAYOUT_DIRECTION_RTL, using
     * left-to-right as the default passed to getInt.
     */
    protected boolean isRightToLeft()
    {
        return getSettings().getSettings().getInt("layout-direction", View.LAYOUT_DIRECTION_LTR) == View.LAYOUT_DIRECTION_RTL;
    }

    protected boolean isPlayerReady()
    {
        AudioPlayer player = getPlayer();
        return player != null && player.isReady();
    }


    protected boolean isPlaying()
    {
        PlaybackState state = getPlaybackState();
        return state == PlaybackState.PLAYING;
    }

    /**
     * Only DOWNLOAD and FCBH sources can be streaming-only. A source offering STREAM without
     * DOWNLOAD always streams. A source offering both follows the user's "audio-access-method"
     * setting, which defaults to the download key. A source without STREAM never counts as
     * streaming-only.
     */
    protected boolean isStreamingOnly(AudioSource location)
    {
        boolean result = false;
        if(location != null && (location.getType() == AudioSourceType.DOWNLOAD || location.getType() == AudioSourceType.FCBH))
        {
            Set<AccessMethod> values = location.getAccessMethods();
            if(values.contains(AccessMethod.STREAM))
            {
                if(values.contains(AccessMethod.DOWNLOAD))
                {
                    UserSettings settings = getAccessSettings();
                    AccessMethod access = AccessMethod.fromId(settings.getString("audio-access-method", AccessMethod.DOWNLOAD.getKey()));
                    result = access == AccessMethod.STREAM;
                }
                else
                {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * AUTOMATIC always downloads, and AUTOMATIC_IF_WIFI needs an available network that is also
     * Wi-Fi; every other mode returns false.
     */
    protected boolean shouldAutoDownload()
    {
        boolean result = false;

        AudioDownloadMode cfg = getSettings().getAudioDownloadMode();
        switch(cfg)
        {
            case AUTOMATIC:
                result = true;
                break;
            case AUTOMATIC_IF_WIFI:
                if(isNetworkAvailable())
                {
                    if(AppConfig.isWifiConnected(requireContext()))
                    {
                        result = true;
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Goes through getLibrary, so this call can fill the cache as a side effect.
     */
    protected boolean hasLibrary()
    {
        return getLibrary() != null;
    }

    /**
     * Subclasses return true to get right-aligned RelativeLayout rows of search buttons instead of
     * scrolling rows.
     */
    protected boolean isSplitLayout()
    {
        return false;
    }

    protected boolean isPortrait()
    {
        BaseActivity activity = getBaseActivity();
        return activity != null && !activity.isLandscape();
    }

    public void setLibrary(Library library)
    {
        this.library = library;
    }

    /**
     * Hook called from prepareMedia's asynchronous callback once the service has resolved an FCBH
     * download; it is empty here.
     */
    protected void onDownloadComplete(AudioDownload audio, boolean showProgress, DownloadJob data) { }

    /**
     * Replaces every %filename% in the configured player command with the name from
     * JsonValues.getFilename and runs the command. When no command is configured, the user sees
     * the localized not-found message instead.
     */
    protected void openAudioFile(String filePath)
    {
        String fileName = JsonValues.getFilename(filePath);
        String playerCommand = getAppConfig().getAudioPlayerCommand();
        if (JsonValues.isNotBlank(playerCommand))
        {
            playerCommand = playerCommand.replaceAll("%filename%", fileName);
            executeCommand(playerCommand);
        }
        else
            showMessage(getLocalizedString("Audio_File_Not_Found"));
    }

    /**
     * Empty hook that receives the text of a tapped search button.
     */
    protected void onTextCopied(String textCopied)
    {

    }

    protected void startDownload(DownloadItem download, boolean showProgress, DownloadJob data)
    {
        String url = download.getUrl();
        if (!getScriptureActivity().isDownloading(url))
        {
            getScriptureActivity().addDownload(url);

            AudioSource location = findLocationByName(download.getSourceId());
            String directory = getAudioManager().getAudioFolder(location);

            String fileName = download.getFilename();

            String fullPathFileName = "file://" + directory + "/" + fileName;
            Log.i("Audio", "Download file: " + fileName);
            Log.i("Audio", "Download url:" + url);

            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            FileHelper.createDirectory(directory);

            request.setDestinationUri(Uri.parse(fullPathFileName));

            if (isFeatureEnabled("audio-no-media-file"))
            {
                // Create .nomedia file
                getAudioManager().createNoMediaFile(directory);
            }

            // The notification title carries the book and chapter text, while the description is
            // the app's label.
            String title = getDownloadDescription(download);
            String description = getString(getActivity().getApplicationInfo().labelRes);

            request.setTitle(title);
            request.setDescription(description);
            try
            {
                DownloadManager manager = getDownloadManager();
                long enqueueID = manager.enqueue(request);
                getSettings().addDownloadId(enqueueID);

                if (showProgress)
                {
                    onDownloadStarted(download, directory, data);
                }
            }
            catch(SecurityException e)
            {
                // Unregisters the URL so a later attempt is not skipped as already downloading.
                getScriptureActivity().removeDownload(url);
                e.printStackTrace();
                showMessage("ERROR: Permission denied to download file");
            }
        }
    }

    /**
     * Closes any earlier dialog first, so the field refers to the dialog now showing.
     */
    protected void showDownloadProgress()
    {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(getActivity());
    }

    /**
     * DOWNLOAD sources get a URL built from the source and file name, then download at once. FCBH
     * items without a URL are resolved asynchronously and end in onDownloadComplete rather than
     * startDownload; FCBH items that already have a URL download directly. Any other source type
     * does nothing. FCBH items must be AudioDownload instances for the cast to succeed.
     */
    protected void prepareMedia(DownloadItem download, boolean showProgress, DownloadJob data)
    {

        AudioSource location = findLocationByName(download.getSourceId());
        switch(location.getType())
        {
            case DOWNLOAD:
               download.setUrl(getDownloadUrl(location ,download.getFilename()));
               break;
            case FCBH:
                if(!download.hasUrl())
                {
                    DownloadCallback callback = new DownloadCallback()
                    {
                        @Override
                        public void onComplete(AudioDownload audio)
                        {
                            onDownloadComplete(audio, showProgress, data);
                        }
                    };
                    startAsyncLoad(location, (AudioDownload)download, showProgress, callback);
                    return;
                }
                break;
            default:
                return;
        }

        startDownload(download, showProgress, data);
    }

    /**
     * FOLDER, DOWNLOAD and FCBH files whose local path exists are reported at once; otherwise a
     * FileDownloadTask searches in the background and reports later. Assets are copied into the
     * temp media folder and reported at once. Any other source type returns without calling the
     * listener.
     */
    protected void prepareAudio(Chapter chapter, final DownloadResultListener listener)
    {
        AudioFile audioFile = chapter.getAudioFile();

        AudioSource location = getLibrary().getAudioSource(audioFile);
        final DownloadJob job = new DownloadJob(getCurrentBook(), location, audioFile, null, false);
        switch(location.getType())
        {
            case FOLDER:
            case DOWNLOAD:
            case FCBH:
                boolean fileExists = audioFile.hasLocalPath() && FileHelper.exists(audioFile.getLocalPath());
                if(!fileExists)
                {
                    FileDownloadTask task = new FileDownloadTask(job, listener);
                    task.execute();
                    return; // Async
                }
                break;
            case ASSETS:
                String ext = JsonValues.getFileExtension(audioFile.getFilename());
                // Every asset copy targets this same input.<ext> path under the temp media folder.
                String file = FileUtils.combinePath(getTempMediaDirectory(), "input." + ext);
                String assetsPath = audioFile.hasAssetPath() ? audioFile.getAssetPath() : audioFile.getFilename();
                FileUtils.copyAsset(getScriptureActivity(), assetsPath, file);
                job.getAudioFile().setLocalPath(file);
                break;
            default:
                return;
        }

        // Sync
        listener.onFileFound(job);
    }

    /**
     * Stores the source key and URL on AudioServiceClient before the request is issued; when
     * showProgress is set, the progress dialog opens first. AsyncLoadTask receives this fragment,
     * the item and the callback.
     */
    protected void startAsyncLoad(AudioSource location, AudioDownload audio, boolean showProgress, DownloadCallback callback)
    {
        String key = location.getKey();
        String url = location.getUrl();
        AudioServiceClient.setKey(key);
        AudioServiceClient.setUrl(url);

        if(showProgress)
        {
            showDownloadProgress();
        }

        AudioServiceClient.request(new AsyncLoadTask(this, audio, callback));
    }

    protected void onDownloadStarted(DownloadItem download, String directory, DownloadJob data) { }

    /**
     * Tracks an event only when a reference is given and analytics are enabled. Attributes are
     * added only when present: the chapter travels with the book id, and the verse is added on its
     * own.
     */
    protected void trackShareContent(String contentType, VerseReference ref)
    {
        AppHolder app = getAppHolder();
        if(ref != null && app.getProject().getAnalytics().isEnabled())
        {
            Log.i("AB-Analytics", String.format("TrackShareContent: type=%s, ref=%s", contentType, ref.getReferenceText()));

            AnalyticsEventShareContent event = new AnalyticsEventShareContent();
            event.withAttribute("contentType", contentType);
            if(ref.hasCollectionId())
            {
                event.withAttribute("bookCol", ref.getCollectionId());
            }
            if(ref.hasBookId())
            {
                event.withAttribute("bookId", ref.getBookId());
                event.withAttribute("chapter", ref.getChapter());
            }
            if(ref.hasVerse())
            {
                event.withAttribute("verse", ref.getVerse());
            }
            getScriptureActivity().getAnalytics().trackEvent(event);
        }
    }

    // Lifecycle -------------------

    @Override
    public void onAttach(@NonNull Context context)
    {
        // Contexts that are not Activities skip both casts and leave the listeners null. Each
        // failed cast is rethrown with a message naming the interface the activity lacks.
        super.onAttach(context);

        if(context instanceof Activity){

            //Cast to a Activity
            Activity activity = (Activity)context;

            try
            {
                fragmentDestroyedListener = (OnFragmentDestroyedListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity + " must implement OnFragmentDestroyedListener");
            }

            try
            {
                reloadLibraryListener = (OnNeedToReloadLibraryListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity + " must implement OnNeedToReloadLibraryListener");
            }
        }
    }

    /**
     * Searches for a job's media file off the UI thread. A found file goes to onFileFound;
     * otherwise notifyResult reports either a needed download or a missing file. When the source
     * is not streaming-only, search progress opens a cancellable dialog, and cancelling leads to
     * the same single notification through onCancelled.
     */
    protected class FileDownloadTask extends AsyncTask<String, Integer, String>
    {
        private final DownloadJob job;
        private final DownloadResultListener resultListener;
        /**
         * Makes notifyResult report at most once per task.
         */
        private boolean finished = false;
        private DownloadProgressListener progressCallback = null;
        private boolean progressShown = false;

        public FileDownloadTask(DownloadJob job, DownloadResultListener resultListener)
        {
            this.job = job;
            this.resultListener = resultListener;
        }

        /**
         * DOWNLOAD and FCBH sources get onDownloadNeeded even after cancellation. Other types get
         * onFileNotFound only when the task was not cancelled, so a cancelled search of another
         * source type reports nothing.
         */
        private void notifyResult()
        {
            if(!finished)
            {
                AudioSourceType sourceType = job.getAudioSource().getType();
                if(sourceType == AudioSourceType.DOWNLOAD || sourceType == AudioSourceType.FCBH )
                {
                    resultListener.onDownloadNeeded(job);
                }
                else if(!isCancelled())
                {
                    resultListener.onFileNotFound(job);
                }
                finished = true;
            }
        }

        /**
         * Shows an indeterminate dialog with a single Cancel button, which cancels this task with
         * interruption.
         */
        private void showProgressDialog()
        {
            ConfirmDialog dlg = new ConfirmDialog("", getProgressMessage());
            dlg.setProgressStyle(ProgressStyle.INDETERMINATE);
            dlg.setButtons(EnumSet.of(ActionType.CANCEL));
            dlg.setListener(new DialogListener() {
                @Override
                public void onItemSelected(DialogItem listItem, int which, boolean selected)
                {

                }

                @Override
                public void onButtonClick(DialogItem button, ActionType action)
                {
                    cancel(true);
                }
            });
            showDialog(dlg);
        }

        /**
         * VIDEO jobs get the video wording; every other media type gets the audio wording.
         */
        private String getProgressMessage()
        {
            String message;
            switch (job.getMediaType())
            {
                case VIDEO:
                    message = getLocalizedString("Video_Looking_For_File");
                    break;
                default:
                    message = getLocalizedString("Audio_Looking_For_File");
                    break;
            }
            return message;
        }

        /**
         * For AUDIO, a found path is stored on the audio file, which is marked downloaded before
         * the path is returned; for VIDEO the path is only returned. A missing manager or another
         * media type returns null, which onPostExecute treats as not found.
         */
        @Override
        protected String doInBackground(String... params)
        {
            String result;
            AudioManager manager = getAudioManager();
            if(manager != null)
            {
                switch (job.getMediaType())
                {
                    case AUDIO:
                        AudioFile audioFile = job.getAudioFile();
                        String fileName = manager.findAudioFile(job.getBook(),
                                job.getAudioSource(), audioFile.getFilename(), progressCallback);
                        result = fileName;
                        if (JsonValues.isNotBlank(fileName))
                        {
                            audioFile.setLocalPath(fileName);
                            audioFile.setDownloaded(true);
                        }
                        break;
                    case VIDEO:
                        result = manager.findVideoFile(job.getVideo(), progressCallback);
                        break;
                    default:
                        result = null;
                }
            }
            else
            {
                result = null;
            }
            return result;
        }

        /**
         * Runs on the UI thread for each publishProgress call, opening a dialog each time, and
         * records that a dialog exists so onPostExecute can hide it.
         */
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            progressShown = true;
            showProgressDialog();
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so the result must be
         * reported here.
         */
        @Override
        protected void onCancelled(String fileName)
        {
            notifyResult();
        }

        /**
         * Streaming-only sources get no progress listener, so their search never opens the dialog.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            AudioSource loc = job.getAudioSource();
            boolean streamingOnly = isStreamingOnly(loc);

            if(!streamingOnly)
            {
                progressCallback = new DownloadProgressListener()
                {
                    @Override
                    public void onProgress()
                    {
                        publishProgress(0);
                    }
                };
            }
        }

        /**
         * Hides the dialog only if progress ever showed it; a blank or null name counts as not
         * found.
         */
        @Override
        protected void onPostExecute(String fileName)
        {
            if(progressShown)
                hideDialog();

            if(JsonValues.isNotBlank(fileName))
            {
                resultListener.onFileFound(job);
            }
            else
            {
                notifyResult();
            }
        }
    }

    /**
     * Notifies the host after the superclass teardown, using the listener set in onAttach.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        fragmentDestroyedListener.onFragmentDestroyed(this);
    }

    @Override
    protected AppConfig getAppConfig()
    {
        return getScriptureApp().getAppConfig();
    }

    protected int getActionBarHeight()
    {
        return getBaseActivity().getActionBarHeight();
    }

    @Override
    protected int getScreenHeight()
    {
        return getBaseActivity().getScreenHeight();
    }

    /**
     * Returns 0 instead of failing when no activity is attached.
     */
    @Override
    protected int getScreenWidth()
    {
        BaseActivity activity = getBaseActivity();
        return activity != null ? activity.getScreenWidth() : 0;
    }

    protected boolean isNotFullscreen()
    {
        return getBaseActivity().isNotFullscreen();
    }

    protected MediaPlayer getMediaPlayer()
    {
        AudioPlayer player = getPlayer();
        return player != null ? player.getMediaPlayer() : null;
    }

    /**
     * Builds rows only when buttonsLayout has no children, so later calls only restyle the
     * existing buttons. Ids run from 1 across all rows in order, which matches both the data index
     * used by the click handler and the LEFT_OF rules in split layout. Width and height default to
     * 30 and 35 before pixel conversion, and the layout direction is forced to left-to-right.
     */
    protected void populateSearchButtons(LinearLayout buttonsLayout)
    {
        ArrayList<SearchButtonRow> categories = getLibrary().getConfig().getSearchButtonRows();
        boolean splitLayout = isSplitLayout();

        // Reloaded on each call, so both new buttons and refreshSearchButtons use the current
        // font.
        buttonTypeface = FontLoader.INSTANCE.getTypeface(getAppHolder(), "ui.search.buttons", getScriptureActivity());
        if(categories != null && buttonsLayout != null)
        {
            int margin = getPixels(2);
            int padding = getPixels(1);

            int defWidth = 30;
            int defHeight = 35;

            int buttonW = getIntSetting("ui.search.buttons", "width", defWidth);
            int buttonH = getIntSetting("ui.search.buttons", "height", defHeight);

            ViewCompat.setLayoutDirection(buttonsLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
            int counter = buttonsLayout.getChildCount();
            int buttonID = 1;

            if(counter == 0)
            {
                searchButtonData = new ArrayList<SearchButtonItem>();
                searchButtonViews = new ArrayList<TextView>();
                for (SearchButtonRow category : categories)
                {
                    ViewGroup container;

                    // Unsplit rows scroll horizontally, each holding a horizontal LinearLayout of
                    // buttons.
                    if(!splitLayout)
                    {
                        HorizontalScrollView categoryScroll = new HorizontalScrollView(this.getActivity());
                        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        categoryScroll.setLayoutParams(scrollParams);
                        buttonsLayout.addView(categoryScroll);
                        LinearLayout categoryLayout = new LinearLayout(this.getActivity());
                        categoryLayout.setOrientation(LinearLayout.HORIZONTAL);
                        container = categoryLayout;
                        categoryScroll.addView(container);
                    } else {
                        // Split rows are full-width RelativeLayouts whose buttons are placed by
                        // rules rather than by insertion order.
                        RelativeLayout categoryLayout = new RelativeLayout(this.getActivity());
                        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        categoryLayout.setLayoutParams(scrollParams);
                        container = categoryLayout;
                        buttonsLayout.addView(categoryLayout);
                    }


                    TextView previousButton = null;
                    for (SearchButtonItem buttonItem : category.getButtons())
                    {
                        SearchButton button = createSearchButton(buttonW, buttonH, margin, padding, splitLayout);
                        button.setText(JsonValues.unescape(buttonItem.getLabel()));
                        button.setId(buttonID);
                        ++buttonID;

                        if (splitLayout)
                        {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
                            // The first button aligns to the right edge and each later one sits
                            // left of the one before, so the first item ends up rightmost and
                            // later items extend leftward.
                            if (previousButton == null)
                            {
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            } else
                            {
                                params.addRule(RelativeLayout.LEFT_OF, previousButton.getId());
                            }
                        }

                        container.addView(button);

                        attachClickListener(button);

                        // Items are added in the same order as their ids are assigned, which keeps
                        // index id − 1 valid for the click handler.
                        searchButtonData.add(buttonItem);
                        searchButtonViews.add(button);
                        previousButton = button;
                    }

                }

            }

            refreshSearchButtons();
        }
    }

    /**
     * Applies the "ui.search.buttons" style to every built button; this differs from the
     * "search-input-buttons" style applied when each button was created.
     */
    protected void refreshSearchButtons()
    {
        if(searchButtonViews != null)
        {
            for (TextView button : searchButtonViews)
            {
                applyStyle(getLibrary(), button, "ui.search.buttons", buttonTypeface);
            }
        }
    }

    protected void stopPlayback()
    {
        AudioPlayer player = getPlayer();
        if(player != null)
            player.stop();
    }

    /**
     * Asks the host activity to reload only when the lazy fetch in hasLibrary still finds no
     * library.
     */
    protected void reloadLibraryIfNeeded()
    {
        if(!hasLibrary())
            reloadLibraryListener.onReloadLibrary();
    }
}
