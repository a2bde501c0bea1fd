package app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of this device
 */
public class DeviceCheck {
  private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;

  private final Context context;

  public DeviceCheck(Context context) {
    this.context = context;
  }

  /**
   * @return The Android id, then the serial and the telephony id if the phone permission is granted
   *     and the system lets this app read them
   */
  @SuppressLint({"HardwareIds", "MissingPermission"})
  public List<String> getDeviceIds() {
    List<String> ids = new ArrayList<>();
    addId(ids, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    if (ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
      try {
        addId(ids, Build.getSerial());
        addId(ids, ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei());
      } catch (SecurityException e) {
        // From Android 10 only privileged apps may read them
      }
    }
    return ids;
  }

  private void addId(List<String> ids, String id) {
    if (id != null && !id.isEmpty() && !id.equals(Build.UNKNOWN)) {
      ids.add(id);
    }
  }

  public boolean hasDeviceIds() {
    return !getDeviceIds().isEmpty();
  }

  /**
   * @return True where the phone permission is granted at run time
   */
  public boolean isPermissionNeeded() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  public boolean hasPermission(PermissionCheck check) {
    return check.hasPermission(PERMISSION);
  }

  public void requestPermission(PermissionCheck check) {
    check.requestPermission(PERMISSION, 200);
  }
}
