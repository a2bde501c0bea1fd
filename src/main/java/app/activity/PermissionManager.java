package app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.model.AudioSource;
import app.config.model.AudioSourceType;

/**
 * Checks and requests the runtime permissions that audio needs.
 */
public class PermissionManager {
  private final Activity activity;

  public PermissionManager(Activity activity) {
    this.activity = activity;
  }

  public boolean hasPermission(String permission) {
    return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  public void requestPermission(String permission, int requestCode) {
    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
  }

  /**
   * A folder source reads the device's storage; the others write only to the app's own folders.
   *
   * @return true when the source can be used now; otherwise the permission is requested
   */
  public boolean checkAudioSourcePermission(AudioSource source, int requestCode) {
    if (source.getType() != AudioSourceType.FOLDER
        || hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      return true;
    }
    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
    return false;
  }
}
