package org.renvaren.app.android.scripture.playback;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

import app.common.config.ProgressStyle;
import app.common.util.DownloadItem;
import app.fragments.ConfirmDialog;
import app.fragments.DialogItem;
import app.fragments.DialogListener;
import app.model.config.ActionType;
import app.scripture.download.AudioDownload;
import app.scripture.model.Book;
import app.scripture.model.Chapter;
import app.scripture.model.VerseReference;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.components.DownloadResultListener;
import org.renvaren.app.android.scripture.media.DownloadJob;

/**
 * The chapter screen: the current chapter's verses (a long press copies one), its audio
 * (play, stop, next chapter) and a search field with the definition's search buttons.
 */
public class ChapterFragment extends PlaybackFragment implements DownloadResultListener
{
    private TextView titleView;
    private LinearLayout verseList;
    private EditText searchField;
    private boolean streaming;
    private DownloadItem download;
    private String downloadPath;

    /** Plays the downloaded file when Android's DownloadManager says it is complete. */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (getSettings().getDownloadIds().remove(Long.valueOf(id)))
            {
                hideDialog();
                getScriptureActivity().removeDownload(download.getUrl());
                play(downloadPath);
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            requireContext().registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        else
        {
            requireContext().registerReceiver(downloadReceiver, filter);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        requireContext().unregisterReceiver(downloadReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.chapter_fragment, container, false);
        titleView = view.findViewById(R.id.chapter_title);
        verseList = view.findViewById(R.id.verses);
        searchField = view.findViewById(R.id.search_field);
        view.findViewById(R.id.chapter_play).setOnClickListener(v -> prepareAudio(getChapter(), this));
        view.findViewById(R.id.chapter_stop).setOnClickListener(v -> stopPlayback());
        view.findViewById(R.id.chapter_next).setOnClickListener(v -> showNextChapter());
        populateSearchButtons(view.findViewById(R.id.search_buttons));
        showChapter();
        return view;
    }

    private Chapter getChapter()
    {
        return getChapter(getCurrentBook(), getPrimaryReference());
    }

    private void showChapter()
    {
        Book book = getCurrentBook();
        Chapter chapter = getChapter();
        titleView.setText(book.getName() + " " + chapter.getNumber());
        verseList.removeAllViews();
        List<String> verses = chapter.getVerses();
        int textSize = getSettings().getTextSize();
        for (int i = 0; i < verses.size(); i++)
        {
            String text = verses.get(i);
            VerseReference ref = new VerseReference(getLibrary().getCurrentCollection().getId(),
                    book.getId(), chapter.getNumber(), i + 1);
            TextView verseView = new TextView(getActivity());
            verseView.setText((i + 1) + " " + text);
            verseView.setTextSize(textSize);
            verseView.setLineSpacing(0, getSettings().getLineSpacing() / 100f);
            verseView.setOnLongClickListener(v -> copyVerse(text, ref));
            verseList.addView(verseView);
        }
    }

    private boolean copyVerse(String text, VerseReference ref)
    {
        if (copyToClipboard(requireContext(), text))
        {
            trackShareContent("text", ref);
        }
        return true;
    }

    /** After the last chapter comes the first. */
    private void showNextChapter()
    {
        Book book = getCurrentBook();
        getLibrary().setCurrentChapter(book, getPrimaryReference().getChapter() % book.getChapters().size() + 1);
        showChapter();
    }

    private void play(String path)
    {
        try
        {
            getPlayer().play(path);
        }
        catch (IOException e)
        {
            showMessage(getLocalizedString("Audio_File_Not_Found"));
        }
    }

    @Override
    protected void onTextCopied(String textCopied)
    {
        insertTextAtCursor(textCopied, searchField);
    }

    @Override
    public void onFileFound(DownloadJob job)
    {
        play(job.getAudioFile().getLocalPath());
    }

    /** Streams, downloads at once, or asks first, as the source, the user and the definition say. */
    @Override
    public void onDownloadNeeded(DownloadJob job)
    {
        AudioDownload download = new AudioDownload(job.getBook(), getPrimaryReference().getChapter(), job.getAudioFile());
        streaming = isStreamingOnly(job.getAudioSource());
        if (streaming || shouldAutoDownload())
        {
            prepareMedia(download, true, job);
            return;
        }
        ConfirmDialog dlg = new ConfirmDialog("", getString(R.string.chapter_download_ask));
        dlg.setButtons(EnumSet.of(ActionType.OK, ActionType.CANCEL));
        dlg.setListener(new DialogListener()
        {
            @Override
            public void onButtonClick(DialogItem button, ActionType action)
            {
                if (action == ActionType.OK)
                {
                    prepareMedia(download, true, job);
                }
            }

            @Override
            public void onItemSelected(DialogItem listItem, int which, boolean selected)
            {
            }
        });
        showDialog(dlg);
    }

    @Override
    public void onFileNotFound(DownloadJob job)
    {
        showMessage(getLocalizedString("Audio_File_Not_Found"));
    }

    /** When streaming, the file is played from its URL instead of being downloaded. */
    @Override
    protected void startDownload(DownloadItem download, boolean showProgress, DownloadJob data)
    {
        if (streaming)
        {
            play(download.getUrl());
        }
        else
        {
            super.startDownload(download, showProgress, data);
        }
    }

    @Override
    protected void onDownloadComplete(AudioDownload audio, boolean showProgress, DownloadJob data)
    {
        startDownload(audio, showProgress, data);
    }

    /** Shows the download's progress dialog; its Cancel button stops the download. */
    @Override
    protected void onDownloadStarted(DownloadItem download, String directory, DownloadJob data)
    {
        this.download = download;
        downloadPath = directory + "/" + download.getFilename();
        ConfirmDialog dlg = new ConfirmDialog(getDownloadTitle(download), getDownloadDescription(download));
        dlg.setProgressStyle(ProgressStyle.INDETERMINATE);
        dlg.setButtons(EnumSet.of(ActionType.CANCEL));
        dlg.setListener(new DialogListener()
        {
            @Override
            public void onButtonClick(DialogItem button, ActionType action)
            {
                for (long id : getSettings().getDownloadIds())
                {
                    getDownloadManager().remove(id);
                }
                getSettings().getDownloadIds().clear();
                getScriptureActivity().removeDownload(download.getUrl());
            }

            @Override
            public void onItemSelected(DialogItem listItem, int which, boolean selected)
            {
            }
        });
        showDialog(dlg);
    }
}
