package org.renvaren.app.android.scripture.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.faithcomesbyhearing.dbt.Dbt;
import com.faithcomesbyhearing.dbt.model.AudioLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.ScriptureActivity;
import org.renvaren.app.android.scripture.media.PlaybackState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.service.AnalyticsService;
import app.activity.App;
import app.common.config.AudioDownloadMode;
import app.config.model.AccessMethod;
import app.config.model.AudioSource;
import app.config.model.AudioSourceType;
import app.scripture.model.VerseReference;

@RunWith(RobolectricTestRunner.class)
public class ChapterFragmentTest
{
    private ScriptureActivity activity;
    private ChapterFragment fragment;

    @Before
    public void setUp()
    {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(ScriptureActivity.class).setup().get();
        idle();
        fragment = (ChapterFragment) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Main");
    }

    private void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id)
    {
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    /** Goes some chapters on (chapter 1 has its audio in the assets, 2 in a folder, 3 to download, 4 from FCBH) and taps Play. */
    private void play(int forward)
    {
        for (int i = 0; i < forward; i++)
        {
            click(R.id.chapter_next);
        }
        click(R.id.chapter_play);
    }

    private AudioSource source(String id)
    {
        return fragment.getSettings().getAudioSources().find(id);
    }

    private void assertPlaying(String path)
    {
        assertEquals(PlaybackState.PLAYING, fragment.getPlaybackState());
        assertEquals(DataSource.toDataSource(path), shadowOf(fragment.getMediaPlayer()).getDataSource());
    }

    private void pressDialogButton(int which)
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private ShadowDownloadManager downloads()
    {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private String dialogMessage()
    {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void audioComesFromAssetsOrAFolderOrNeedsADownload() throws Exception
    {
        play(0);
        String copy = fragment.getTempMediaDirectory() + "/input.mp3";
        assertPlaying(copy);
        assertTrue(new File(copy).exists());

        File inFolder = new File(fragment.getAudioManager().getAudioFolder(source("folder")), "JHN_002.mp3");
        inFolder.getParentFile().mkdirs();
        inFolder.createNewFile();
        play(1);
        assertPlaying(inFolder.getPath());

        play(1);
        assertEquals(activity.getString(R.string.chapter_download_ask), dialogMessage());
    }

    @Test
    public void aDownloadGoesToDownloadManagerOnceCanBeCancelledAndPlaysWhenDone() throws Exception
    {
        String url = "https://audio.example.org/JHN_003.mp3";
        String folder = fragment.getAudioManager().getAudioFolder(source("download"));
        play(2);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        DownloadManager.Request request = downloads().getRequest(fragment.getSettings().getDownloadIds().get(0));
        assertEquals(url, shadowOf(request).getUri().toString());
        assertEquals("file://" + folder + "/JHN_003.mp3", shadowOf(request).getDestination().toString());
        assertTrue(new File(folder, ".nomedia").exists());

        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, downloads().getRequestCount());
        assertFalse(activity.isDownloading(url));

        for (int i = 0; i < 2; i++)
        {
            click(R.id.chapter_play);
            pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(1, downloads().getRequestCount());

        File file = new File(folder, "JHN_003.mp3");
        file.createNewFile();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, fragment.getSettings().getDownloadIds().get(0)));
        idle();
        assertPlaying(file.getPath());
        assertFalse(activity.isDownloading(url));
    }

    @Test
    public void fcbhAudioIsDownloadedFromTheBestLocation()
    {
        Dbt.addLocation("https://dbt.example.org", "demo-key", new AudioLocation("https://cdn2.example.org/audio", 2));
        Dbt.addLocation("https://dbt.example.org", "demo-key", new AudioLocation("https://cdn1.example.org/audio", 1));
        fragment.getSettings().setAudioDownloadMode(AudioDownloadMode.AUTOMATIC);
        play(3);
        long id = fragment.getSettings().getDownloadIds().get(0);
        assertEquals("https://cdn1.example.org/audio/JHN_004.mp3", shadowOf(downloads().getRequest(id)).getUri().toString());
    }

    @Test
    public void streamingOnlyPlaysTheUrlAndStopStops()
    {
        source("download").getAccessMethods().remove(AccessMethod.DOWNLOAD);
        source("download").getAccessMethods().add(AccessMethod.STREAM);
        play(2);
        assertPlaying("https://audio.example.org/JHN_003.mp3");
        assertEquals(0, downloads().getRequestCount());

        click(R.id.chapter_stop);
        assertEquals(PlaybackState.OFF, fragment.getPlaybackState());

        // A stream that cannot be opened leaves no player behind
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://audio.example.org/JHN_003.mp3"), new IOException());
        click(R.id.chapter_play);
        assertFalse(fragment.isPlayerReady());
    }

    @Test
    public void searchButtonInsertsItsUnescapedTextAtTheCursor()
    {
        // Filled again, as the layout already holds the buttons it keeps them and their texts
        fragment.populateSearchButtons(fragment.requireView().findViewById(R.id.search_buttons));
        TextView button = fragment.requireView().findViewById(1);
        assertEquals("\u0101", button.getText().toString());
        EditText field = fragment.requireView().findViewById(R.id.search_field);
        field.setText("ab");
        field.setSelection(1);
        button.performClick();
        assertEquals("a\u0101b", field.getText().toString());
        assertEquals(2, field.getSelectionStart());
    }

    @Test
    public void copyingAVerseFillsTheClipboardAndTracksTheShareWhenEnabled()
    {
        List<AnalyticsService.Event> received = AnalyticsService.getReceived();
        ViewGroup verses = fragment.requireView().findViewById(R.id.verses);
        ((App) activity.getApplication()).getAppHolder().getProject().getAnalytics().setEnabled(false);
        int before = received.size();
        verses.getChildAt(1).performLongClick();
        assertEquals(before, received.size());

        ((App) activity.getApplication()).getAppHolder().getProject().getAnalytics().setEnabled(true);
        verses.getChildAt(0).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("In the beginning was the Word, and the Word was with God, and the Word was God.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AnalyticsService.Event event = received.get(received.size() - 1);
        assertEquals("{contentType=text, bookCol=WEB, bookId=JHN, chapter=1, verse=1}", event.attributes.toString());
    }

    @Test
    public void savedFileNamesCountUpWhileTaken() throws Exception
    {
        VerseReference ref = new VerseReference("WEB", "JHN", 3, 16);
        String first = fragment.buildUniqueFileName(ref, "mp3");
        assertTrue(first.endsWith("/John_3_16.mp3"));
        new File(first).getParentFile().mkdirs();
        new File(first).createNewFile();
        String second = fragment.buildUniqueFileName(ref, "mp3");
        assertTrue(second.endsWith("/John_3_16 (1).mp3"));
        new File(second).createNewFile();
        assertTrue(fragment.buildUniqueFileName(ref, "mp3").endsWith("/John_3_16 (2).mp3"));
    }

    @Test
    public void locationsAreSortedByPriority()
    {
        List<AudioLocation> locations = new ArrayList<>(Arrays.asList(
                new AudioLocation("c", 3), new AudioLocation("a", 1), new AudioLocation("b", 2)));
        fragment.sortByPriority(locations);
        assertEquals("abc", locations.get(0).getBaseUrl() + locations.get(1).getBaseUrl() + locations.get(2).getBaseUrl());
    }

    @Test
    public void streamingOnlyFollowsAccessMethodsAndTheUserSetting()
    {
        AudioSource s = new AudioSource("x");
        s.setType(AudioSourceType.DOWNLOAD);
        s.getAccessMethods().add(AccessMethod.DOWNLOAD);
        assertFalse(fragment.isStreamingOnly(s));
        s.getAccessMethods().add(AccessMethod.STREAM);
        assertFalse(fragment.isStreamingOnly(s));
        fragment.getSettings().getSettings().putString("audio-access-method", "stream");
        assertTrue(fragment.isStreamingOnly(s));
        s.getAccessMethods().remove(AccessMethod.DOWNLOAD);
        fragment.getSettings().getSettings().putString("audio-access-method", "download");
        assertTrue(fragment.isStreamingOnly(s));
        s.setType(AudioSourceType.FOLDER);
        assertFalse(fragment.isStreamingOnly(s));
        assertFalse(fragment.isStreamingOnly(null));
    }

    @Test
    public void autoDownloadFollowsTheModeAndWifi()
    {
        fragment.getSettings().setAudioDownloadMode(AudioDownloadMode.NEVER);
        assertFalse(fragment.shouldAutoDownload());
        fragment.getSettings().setAudioDownloadMode(AudioDownloadMode.AUTOMATIC);
        assertTrue(fragment.shouldAutoDownload());

        fragment.getSettings().setAudioDownloadMode(AudioDownloadMode.AUTOMATIC_IF_WIFI);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertFalse(fragment.shouldAutoDownload());
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(fragment.shouldAutoDownload());
    }
}
