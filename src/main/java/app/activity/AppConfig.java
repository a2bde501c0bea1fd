package app.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.File;

/**
 * Device-side settings of the app: where its files are kept and how audio files are opened.
 */
public class AppConfig {
  private File baseFolder;

  public AppConfig(Context context) {
    baseFolder = context.getFilesDir();
  }

  public static boolean isWifiConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
    return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
  }

  /**
   * @param appCode The app's code
   * @return The folder for the app's files, under the app's own files folder
   */
  public String getFolderPath(String appCode) {
    return new File(baseFolder, appCode).getPath();
  }

  /**
   * @return The command that opens an audio file in an outside player: none here, audio is
   * played in the app.
   */
  public String getAudioPlayerCommand() {
    return null;
  }
}
