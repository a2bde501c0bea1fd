package app.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.renvaren.app.android.scripture.R;

/**
 * Shares the app through the system share sheet: its store link, or its installed file.
 */
public class ShareFragment extends AccountFragment {
    private static final int REQUEST_STORAGE = 203;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment, container, false);
        view.findViewById(R.id.share_link_button).setOnClickListener(v -> shareLink());
        view.findViewById(R.id.share_file_button).setOnClickListener(v -> shareFile());
        return view;
    }

    private void shareLink() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, getAppHolder().getAppName());
        send.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + getAppHolder().getPackageId());
        startActivity(Intent.createChooser(send, getAppHolder().getAppName()));
    }

    /**
     * Copies the installed app file to the downloads folder, which needs the storage permission,
     * and shares the copy.
     */
    private void shareFile() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(requireContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[] {permission}, REQUEST_STORAGE);
            return;
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File copy = new File(folder, getAppHolder().getAppName() + ".apk");
        try {
            folder.mkdirs();
            Files.copy(new File(requireContext().getApplicationInfo().sourceDir).toPath(), copy.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            showMessage(getAppHolder().getAppName(), e.toString());
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/vnd.android.package-archive");
        // Another app may read the copy only through a content address that it is granted
        send.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".files", copy));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getAppHolder().getAppName()));
    }

    /**
     * The storage permission was granted: share the file again.
     */
    public void onPermissionGranted() {
        shareFile();
    }
}
