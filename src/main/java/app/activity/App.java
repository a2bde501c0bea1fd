package app.activity;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import app.activity.connection.ConnectionState;
import app.cloud.HostedAccounts;
import app.model.AppHolder;
import app.startup.StartupTask;
import app.sync.AccountManager;
import app.sync.AppAccountManager;
import project.mobile.base.android.app.AppAccountService;
import org.renvaren.app.lib.common.analytics.Analytics;

/**
 * The application: holds what lives longer than one activity.
 */
public class App extends Application {

  /**
   * The session of this device, named by the definition's device list.
   */
  public static class DeviceSession {
    private String deviceName;

    public void setDeviceName(String name) {
      deviceName = name;
    }

    public String getDeviceName() {
      return deviceName;
    }
  }

  private final Map<String, Class<?>> activityClasses = new HashMap<>();
  private final DeviceSession deviceSession = new DeviceSession();
  private final StartupTask startupTask = new StartupTask();
  private final AppAccountService accountService = new AppAccountService(new HostedAccounts());
  private final AccountManager accountManager = new AppAccountManager(accountService);
  private AppHolder appHolder;
  private DeviceCheck deviceCheck;
  private boolean initialized;
  private int pendingPermissionRequest;
  private final ConnectionState connectionState = new ConnectionState(this);
  private final Analytics analytics = new Analytics();

  protected void addActivityClass(String name, Class<?> activityClass) {
    activityClasses.put(name, activityClass);
  }

  /**
   * @return The app definition read at start
   */
  public AppHolder getAppHolder() {
    return appHolder;
  }

  public void setAppHolder(AppHolder holder) {
    appHolder = holder;
  }

  public Class<?> getActivityClass(String name) {
    return activityClasses.get(name);
  }

  public Class<?> getMainActivityClass() {
    return getActivityClass("Main");
  }

  public DeviceSession getDeviceSession() {
    return deviceSession;
  }

  public DeviceCheck getDeviceCheck() {
    if (deviceCheck == null) {
      deviceCheck = new DeviceCheck(this);
    }
    return deviceCheck;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void setInitialized(boolean value) {
    initialized = value;
  }

  public AppAccountService getAccountService() {
    return accountService;
  }

  public AccountManager getAccountManager() {
    return accountManager;
  }

  public StartupTask getStartupTask() {
    return startupTask;
  }

  /**
   * Nothing app-wide follows the activity's visibility.
   */
  public void onActivityPaused() {
  }

  public void onActivityResumed() {
  }

  public void setPendingPermissionRequest(int requestCode) {
    pendingPermissionRequest = requestCode;
  }

  public boolean hasPendingPermissionRequest() {
    return pendingPermissionRequest != 0;
  }

  public int getPendingPermissionRequest() {
    return pendingPermissionRequest;
  }

  public void clearPendingPermissionRequest() {
    pendingPermissionRequest = 0;
  }

  /**
   * @return Whether the device is online, for the chapter audio
   */
  public ConnectionState getConnectionState() {
    return connectionState;
  }

  /**
   * @return Where tracked events are sent
   */
  public Analytics getAnalytics() {
    return analytics;
  }
}
