package app.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import app.account.pages.AccountMenuPage;
import app.account.pages.AccountPageBase;
import app.account.pages.ChangePasswordPage;
import app.account.pages.ProfilePage;
import app.account.pages.ReauthPage;
import app.account.pages.SignInPage;
import app.account.pages.SignUpPage;

import app.fragments.AccessCodeDialog;
import app.fragments.AccountFragment;
import app.fragments.CalculatorFragment;
import app.fragments.ConfirmDialog;
import app.fragments.DialogItem;
import app.fragments.DialogListener;
import app.fragments.PinEntryFragment;
import app.fragments.SettingsFragment;
import app.fragments.SettingsListDialog;
import app.fragments.SettingsTimeDialog;
import app.fragments.ShareFragment;
import app.fragments.UserFormFragment;
import app.fragments.UserListFragment;
import d.a.a.a.a.popup.BaseSettingsPopup;
import app.startup.StartupTask;
import project.mobile.base.android.app.AppAccountService;
import app.util.DisplayUtil;
import app.util.TextEncoder;

import app.model.AppHolder;
import app.model.ProjectSettings;
import app.model.config.AccessConfig;
import app.model.config.ActionType;
import app.model.config.DeviceSpec;
import app.model.config.ExpiryPolicy;
import app.model.config.IconSource;
import app.model.config.LayoutDirection;
import app.model.config.RestrictionType;
import app.model.config.device.DeviceFeatures;
import app.model.config.menu.MenuEntry;
import app.model.config.settings.SettingEntry;
import app.model.language.LanguageSettings;
import app.model.util.JsonValues;
import app.model.util.Localizer;

import org.renvaren.app.android.common.components.AccessResultListener;
import org.renvaren.app.android.common.components.CustomTypefaceSpan;
import org.renvaren.app.android.common.components.LoadingDialog;
import org.renvaren.app.android.common.components.MessageCallback;
import org.renvaren.app.android.common.components.SettingsListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity
    implements SettingsListener,
    BaseSettingsPopup.Listener,
    PinEntryFragment.PinListener,
    CalculatorFragment.CalculatorListener,
    AccountPageBase.AccountPageListener {

  // Values for pendingPage
  private static final int PENDING_PAGE_NONE = 0;
  private static final int PENDING_PAGE_SHARE = 4;
  private static final int PENDING_PAGE_CALCULATOR = 5;
  private static final int PENDING_PAGE_USERFORM = 22;
  private static final int PENDING_PAGE_REGISTER = 24;

  private NavigationView navigationView;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private LoadingDialog loadingDialog;
  private AccessResultListener accessCallback;

  private AppHolder appModel = null;
  private boolean isSetupDone = false;
  private boolean actionBarVisible = true;
  private int transactionCount = 0;
  private int pendingPage = PENDING_PAGE_NONE;
  private boolean contentInflated = false;

  /**
   * Apply font and size to menu item title
   * @param item
   * @param tf
   * @param fontHeight
   */
  private void applyTitleFont(MenuItem item, Typeface tf, float fontHeight) {
    if (tf != null || fontHeight > 0) {
      // Update the font
      SpannableString newTitle = new SpannableString(item.getTitle());
      newTitle.setSpan(
          new CustomTypefaceSpan(tf, this, fontHeight), 0, newTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      item.setTitle(newTitle);
    }
    else {
      // Update the original
      item.setTitle(item.getTitle());
    }
  }

  /**
   * Build the transaction tag from the current count
   *
   * @return The tag
   */
  private String buildTransactionTag() {
    return "tr-" + transactionCount;
  }

  @Override
  public void onPinResult(int code) {
    if (code == 1) {
      showAddUserFragment();
    }
    else if (code == 2) {
      showUserList();
    }
  }

  /**
   * Prepare an Add User screen
   */
  private void showAddUserFragment() {
    if (isCodeRequired()) {
      // Prepare the form to add an item
      UserFormFragment userFormFragment = UserFormFragment.newInstance(PENDING_PAGE_USERFORM);
      userFormFragment.setListener(new UserFormFragment.UserFormListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public String onValidate(String code) {
          return computeAccessCode(code);
        }

        @Override
        public void onDone() {
        }
      });
      showFragment(userFormFragment, "Fragment-Users-Add");
      setPendingPage(PENDING_PAGE_USERFORM);
      refreshCurrentFragment();
    }
  }

  private void showErrorAndExit(String message) {
    MessageCallback handler = new MessageCallback() {
      @Override
      public void onComplete() {
        finish();
      }
    };
    showMessageDialog(getAppModel().getAppName(), message, handler, false);
  }

  private void showAccessDeniedError() {
    showErrorAndExit(getAppSettings().getLocalization().getEntry("Access_Permission_Denied")
        .getText(getLanguageSettings().getCode())
        .replaceAll("%device-id%", getDeviceIdText()));
  }

  /**
   * Turn on the low profile option of the system ui
   */
  private void setLowProfileUi() {
    final View decorView = getWindow().getDecorView();
    int flags = decorView.getSystemUiVisibility();
    flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
    decorView.setSystemUiVisibility(flags);
  }

  /**
   * Show a Register screen
   */
  private void showRegisterFragment() {
    ensureContentView();
    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
    if (oldFragment != null) {
      t.remove(oldFragment);
    }
    dismissLoadingDialog();

    // Prepare the input form
    UserFormFragment userFragment = UserFormFragment.newInstance(PENDING_PAGE_REGISTER);
    userFragment.setListener(new UserFormFragment.UserFormListener() {
      @Override
      public void onCancel() {
        showMainContent();
      }

      @Override
      public String onValidate(String code) {
        return null;
      }

      @Override
      public void onDone() {
        showMainContent();
      }
    });
    t.add(getContainerId(), userFragment, "Fragment-Users-Register");
    t.commitAllowingStateLoss();
    setPendingPage(PENDING_PAGE_REGISTER);
    onAccessPageShown();
    hideActionBar();
    lockDrawer();
  }

  /**
   * Revert to the main content of the app
   */
  private void showMainContent() {
    createLoadingDialog();

    // Remove the calculator and register screens
    FragmentTransaction calcT = getSupportFragmentManager().beginTransaction();
    Fragment calcFragment = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
    if (calcFragment != null) {
      calcT.remove(calcFragment);
    }

    Fragment regFragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
    if (regFragment != null) {
      calcT.remove(regFragment);
    }
    calcT.commitAllowingStateLoss();
    unlockDrawer();
    onAccessGranted();
  }

  /**
   * Compute an access code using algorithm A
   * @param codeText
   * @param config
   * @return
   */
  private String computeAccessCodeA(String codeText, AccessConfig config) {
    String computedCode;
    // 1. Encode the text
    TextEncoder encoder = new TextEncoder(config.getEncoding());
    String baseText = encoder.encode(codeText);

    // 2. Reverse and reduce
    StringBuilder numbers = new StringBuilder();
    int lastCode = 0;
    for (int i = baseText.length() - 1; i >= 0; i--) {
      int reducedCode = baseText.codePointAt(i) % 10;
      numbers.append(reducedCode);
      lastCode = baseText.codePointAt(i);
    }

    // 3. Adjust to the code length
    String numberText = numbers.toString();
    numberText = JsonValues.padToLength(numberText, config.getCodeLength());

    // 4. Trim
    numberText = numberText.substring(0, config.getCodeLength());

    // 5. New numbers string
    numbers.setLength(0);

    for (int i = 0; i < numberText.length(); i++) {
      int intVal = Integer.parseInt(numberText.substring(i, i + 1));
      int newVal = (intVal + lastCode) % 10;
      numbers.append(Integer.toString(newVal));
    }

    // 6. Convert
    computedCode = numbers.toString();
    return computedCode;
  }

  /**
   * Compute an access code using algorithm B variant
   * @param codeText
   * @param config
   * @return
   */
  private String computeAccessCodeB(String codeText, AccessConfig config) {
    String computedCode;
    // Handle basic
    codeText = computeAccessCodeA(codeText, config);

    StringBuilder builder = new StringBuilder();
    if (config.getCodeLength() > 4) {
      // 1. Mix it up
      builder.append(codeText.charAt(codeText.length() - 1));
      builder.append(codeText.charAt(codeText.length() - 3));
      builder.append(codeText.substring(2, codeText.length() - 3));
      builder.append(codeText.charAt(1));
      builder.append(codeText.charAt(codeText.length() - 2));
      builder.append(codeText.charAt(0));
      codeText = builder.toString();

      // 2. Calculate a hash
      int intValA = Integer.parseInt(codeText.substring(0, 1));
      int intValB = Integer.parseInt(codeText.substring(1, 2));
      int result = intValA * intValB;

      // 3. Recode
      builder.setLength(0);
      for (int i = 0; i < codeText.length(); i++) {
        int val = Integer.parseInt(codeText.substring(i, i + 1));
        val = (val + result + i) % 10;
        builder.append(Integer.toString(val));
      }
    } else {
      // Simpler code handling
      builder.append(codeText);
    }

    // 4. Convert
    computedCode = builder.toString();
    return computedCode;
  }

  /**
   * Check if the user is registered
   *
   * @return True if a registered user id is stored
   */
  private boolean isUserRegistered() {
    SharedPreferences prefs = getPreferences();
    String userID = prefs.getString("registered-user-id", "");
    if (JsonValues.isNotEmpty(userID)) {
      Log.i("Register", "User already registered");
      return true;
    }

    // No registered user
    return false;
  }

  private Class<?> findClass(String name) {
    return getApp().getActivityClass(name);
  }

  /**
   * Open the requested URL with the given intent action, if supported
   */
  private boolean startIntentSafely(String url, String action) {
    boolean found = false;
    try {
      Intent urlIntent = new Intent(action);
      urlIntent.setData(Uri.parse(url));
      startActivity(urlIntent);
      found = true;
    } catch (ActivityNotFoundException e) {
    }
    return found;
  }

  /**
   * Check for valid access code
   *
   * @param code Code to check
   */
  private boolean isValidAccessCode(String code) {
    DeviceCheck deviceInfo = getDeviceRecord();

    if (JsonValues.isNotEmpty(code) &&
        deviceInfo.hasDeviceIds()) {
      // Look for what we expected
      List<String> deviceCodes = deviceInfo.getDeviceIds();
      for (String codeIn : deviceCodes) {
        String expectedCode = computeAccessCode(codeIn);
        if (code.replace(" ", "").equals(expectedCode)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Open the requested URL with a VIEW activity, if supported
   */
  private boolean openUrl(String url) {
    return startIntentSafely(url, Intent.ACTION_VIEW);
  }

  /**
   * Clear the low profile option of the system ui
   */
  private void clearLowProfileUiFlags() {
    final View decorView = getWindow().getDecorView();
    int flags = decorView.getSystemUiVisibility();
    flags &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
    decorView.setSystemUiVisibility(flags);
  }

  /**
   * Get the configuration
   *
   * @return The application configuration
   */
  private ProjectSettings getConfig() {
    ProjectSettings config = null;
    AppHolder holder = appModel;
    if (holder != null) {
      config = holder.getProject();
    }
    return config;
  }

  /**
   * Check whether the device features call for the extra setup on this API level
   *
   * @return True if the extra setup is needed
   */
  private boolean isWebViewSupported() {
    boolean setupNeeded = false;
    ProjectSettings config = getConfig();
    if (config != null) {
      DeviceFeatures deviceFeat = config.getExtensions().getGrandroid();
      int versionAPI = Build.VERSION.SDK_INT;
      boolean checkFailed = deviceFeat.isEnabledForApi(versionAPI);
      if (versionAPI >= 21) {
        checkFailed = false;
      }

      // Check for emulator issue
      String brand = Build.BRAND;
      if (!JsonValues.isNotEmpty(brand)) {
        brand = "";
      }
      String manufacturer = Build.MANUFACTURER;
      if (!JsonValues.isNotEmpty(manufacturer)) {
        manufacturer = "";
      }
      if (!brand.equals("chromium")
          || !manufacturer.equals("chromium")) {
        setupNeeded = checkFailed;
      }
    }
    return setupNeeded;
  }

  /**
   * Check for a device restriction
   *
   * @param config
   * @return True if this device is authorized
   */
  private boolean checkDeviceRestriction(AccessConfig config) {
    List<String> deviceCodes = getDeviceRecord().getDeviceIds();
    boolean validDevice = false;
    DeviceSpec deviceItem = null;

    if (deviceCodes != null && !deviceCodes.isEmpty()) {
      // A device code is required
      for (String deviceIn : deviceCodes) {
        deviceItem = config.getDevices().find(deviceIn);
        if (deviceItem != null) {
          // Authorized device
          validDevice = true;
          break;
        }
      }
    }
    if (deviceItem != null) {
      getApp().getDeviceSession().setDeviceName(deviceItem.getName());
    }
    return validDevice;
  }

  /**
   * Return the device id or a blank string
   *
   * @return The first device ID or a blank string
   */
  private String getDeviceIdText() {
    List<String> deviceIDs = getDeviceRecord().getDeviceIds();
    String idText = "";
    if (deviceIDs != null && !deviceIDs.isEmpty()) {
      // Just use the first ID
      idText = JsonValues.groupCharacters(deviceIDs.get(0), 2);
    }
    return idText;
  }

  /**
   * Get a device record
   *
   * @return The device record
   */
  private DeviceCheck getDeviceRecord() {
    return getApp().getDeviceCheck();
  }

  @SuppressLint("NewApi")
  private void logLoadFailures() {
    final int versionAPI = Build.VERSION.SDK_INT;
    String abiVal = versionAPI >= 21 ?
        Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    if (versionAPI == 17 || versionAPI == 18) {
      // Special errors on Android 4.2 and 4.3
      String errId = "Grandroid_Load_Fail_42_43_Other";
      if (abiVal.contains("x86")) {
        errId = "Grandroid_Load_Fail_42_43_Intel";
      }
      showErrorMessage("", localize(errId));
    }
  }

  /**
   * Generate the next tag for a back stack transaction.
   *
   * @return The tag
   */
  private String nextTransactionTag() {
    transactionCount++;
    return buildTransactionTag();
  }

  /**
   * Open a facebook link
   * @param entry
   */
  private void openFacebookLink(MenuEntry entry) {
    String defaultUrl = entry.getUrl(getLanguageSettings().getCode());
    String pageName = entry.getFacebookPage(getLanguageSettings().getCode());
    if (JsonValues.isNotEmpty(pageName)) {
      // Try to use the facebook app
      String fbUrl = "fb://page/" + pageName;
      boolean okay = openUrl(fbUrl);
      if (okay) {
        // Done
        return;
      }
    }

    // Use the browser
    openUrl(defaultUrl);
  }

  /**
   * Open the store listing of the app
   */
  private void openStoreListing() {
    Uri marketUri = Uri.parse("market://details?id=" + getAppModel().getPackageId());
    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

    try {
      startActivity(marketIntent);
    } catch (ActivityNotFoundException e) {
      // No store app, use the web page
      Intent storeIntent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + getAppModel().getPackageId()));
      startActivity(storeIntent);
    }
  }

  /**
   * Save the access code.
   *
   * @param code The input code
   */
  private void saveAccessCode(String code) {
    SharedPreferences settings = getPreferences();
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("access-code", code);
    editor.apply();
  }

  /**
   * Get the permission check support class
   *
   * @return The PermissionCheck
   */
  private PermissionCheck createPermissionCheck() {
    return new PermissionCheck(this);
  }

  /**
   * Get the saved access code.
   *
   * @return The access code
   */
  private String getAccessCode() {
    SharedPreferences settings = getPreferences();
    return settings.getString("access-code", "");
  }

  private void showAccessCodeInput() {
    FragmentTransaction accessT = getSupportFragmentManager().beginTransaction();

    // Look for the input code fragment
    Fragment accessFragment = getSupportFragmentManager()
        .findFragmentByTag("Fragment-Users-Input-Access-Code");
    if (accessFragment != null) {
      accessT.remove(accessFragment);
    }

    // Show the fragment
    AccessCodeDialog codeInput = AccessCodeDialog.newInstance(getStatusBarHeight());
    codeInput.setListener(new AccessCodeDialog.AccessCodeListener() {
      @Override
      public void onCodeEntered(String code) {
        // Save new code
        saveAccessCode(code);
        onAccessGranted();
      }

      @Override
      public boolean isCodeValid(String code) {
        return isValidAccessCode(code);
      }

      @Override
      public void onCancelled() {
        // Exit app
        finish();
      }

      @Override
      public String defaultCode() {
        List<String> deviceCodes = getDeviceRecord().getDeviceIds();
        return deviceCodes != null && !deviceCodes.isEmpty() ? deviceCodes.get(0) : "";
      }
    });
    codeInput.show(accessT, "Fragment-Users-Input-Access-Code");
  }

  /**
   * Find a settings fragment
   * @return The fragment
   */
  private SettingsFragment findSettingsFragment() {
    SettingsFragment foundSettings = null;
    Fragment fragList = getSupportFragmentManager().findFragmentByTag("Fragment-Settings");
    if (fragList != null) {
      foundSettings = (SettingsFragment) fragList;
    }
    return foundSettings;
  }

  /**
   * Get the transaction password, if previously set
   *
   * @return The password
   */
  protected String getTransactionPin() {
    return getConfig().getSettings().getString("transaction-pin", "");
  }

  /**
   * Show the PIN entry before adding a user
   */
  protected void showPinEntry() {
    if (isCodeRequired()) {
      showPinEntryFor(1);
      refreshCurrentFragment();
    }
  }

  protected void handlePopupClosed() {
  }

  /**
   * Load the defined font.
   *
   * @param textSettingsName The name of a settings entry that contains font options
   */
  protected Typeface loadTypeface(String textSettingsName) {
    FontLoader loader = getFontLoader();
    return loader.getTypeface(getAppModel(), textSettingsName, this);
  }

  protected void handlePopupItemClicked(int item) {
  }

  public boolean hasMessage() {
    return findMessageFragment() != null;
  }

  protected void handlePopupItemChanged(int item) {
  }

  /**
   * Check if a transaction password is set
   */
  protected boolean hasTransactionPin() {
    String pinWaiting = getTransactionPin();
    return JsonValues.isNotEmpty(pinWaiting);
  }

  protected void showPinSetup() {
    showPinEntryFor(2);
    refreshCurrentFragment();
  }

  @Override
  public void onPopupItemChanged(int item) {
    handlePopupItemChanged(item);
  }

  /**
   * Check the stored start date against the expiry policy
   */
  @SuppressLint("SimpleDateFormat")
  protected void checkStartDate() {
    ProjectSettings config = getConfig();
    ExpiryPolicy expPolicy = null;
    if (config != null) {
      expPolicy = config.getExpiry();
    }
    if (expPolicy != null) {
      if (expPolicy.isEnabled()) {
        // Get earliest date
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR, 0);

        // See if we already have a stored date
        SharedPreferences prefs = getPreferences();
        String startTime = prefs.getString("start-date", "");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        if (JsonValues.isNotEmpty(startTime)) {
          // Get parsed date
          try {
            Date parseDate = df.parse(startTime);
            startDate.setTime(parseDate);
          } catch (ParseException e) {
            e.printStackTrace();
          }
        } else {
          // Store a new date
          SharedPreferences.Editor editor = prefs.edit();
          String startVal = df.format(startDate.getTime());
          editor.putString("start-date", startVal);
          editor.apply();
        }

        // Check current date
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR, 0);
        if (expPolicy.isExpired(startDate, currentDate)) {
          // Expired, hide overlay
          OverlayHost host = getOverlayHost();
          host.hideOverlay();

          MessageCallback endLoading = new MessageCallback() {
            @Override
            public void onComplete() {
              ProjectSettings current = getConfig();
              if (current.getExpiry().isCloseOnExpiry()) {
                finish();
              }
            }
          };

          if (!config.isExpiryNoticeShown()) {
            // Show notice once
            config.setExpiryNoticeShown(true);
            showMessageDialog("", expPolicy.getMessage(),
                endLoading, false);
          } else if (expPolicy.isCloseOnExpiry()) {
            // Close immediately
            finish();
          }
        }
      }
    }
  }

  /**
   * Hide the action bar.
   */
  public void hideActionBar() {
    ActionBar bar = getSupportActionBar();
    if (bar != null) {
      bar.hide();
    }

    setActionBarVisible(false);
  }

  /**
   * Show a list of users
   */
  protected void showUserList() {
    if (isCodeRequired()) {
      showFragment(
          UserListFragment.newInstance(),
          "Fragment-Users-List");

      refreshCurrentFragment();
    }
  }

  /**
   * Check the access mode of the app
   *
   * @param requestCallback Callback for when the access check is complete
   */
  protected void checkPermissions(AccessResultListener requestCallback) {
    ProjectSettings config = getConfig();

    // Save the callback for later
    accessCallback = requestCallback;

    if (config != null) {
      AccessConfig appSettings = config.getSecurity();
      RestrictionType restrict = appSettings.getRestrictionType();

      DeviceCheck deviceRecord = getDeviceRecord();
      PermissionCheck permChecker = createPermissionCheck();

      boolean allowAccess = false;
      if (appSettings.isPermissionRequired() &&
          deviceRecord.isPermissionNeeded() &&
          !deviceRecord.hasPermission(permChecker)) {
        // Explain and then request the permission
        MessageCallback endCallback = new MessageCallback() {
          @Override
          public void onComplete() {
            getDeviceRecord().requestPermission(createPermissionCheck());
          }
        };

        String message = appSettings.getLocalization().getString("Access_Explain_Permission");
        showMessageDialog(getAppModel().getAppName(), message, endCallback, false);
      } else {

        switch (restrict) {
          case ANY_DEVICE:
            allowAccess = true;
            break;
          case RESTRICTED_DEVICES:
            // Find a matching code
            allowAccess = checkDeviceRestriction(appSettings);
            if (!allowAccess) {
              showAccessDeniedError();
            }
            break;
          case CODE_REQUIRED:
            allowAccess = isCodeRequired();
            if (!allowAccess) {
              if (!deviceRecord.hasDeviceIds()) {
                showErrorAndExit("Device ID not found");
              } else {
                if (isValidAccessCode(getAccessCode())) {
                  allowAccess = true;
                  break;
                }
                // Ask for the proper code
                showAccessCodeInput();
              }
            }
            break;
          case REGISTER:
            if (isUserRegistered()) {
              allowAccess = true;
              break;
            }
            showRegisterFragment();
            break;
          case CALCULATOR:
            showCalculatorFragment();
            break;
          default:
            break;
        }

        if (requestCallback != null) {
          requestCallback.onResult(allowAccess);
        }
      }
    }
  }

  /**
   * Hide the navigation bar in immersive mode
   */
  @SuppressLint("NewApi")
  public void enableFullscreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      final View decorView = getWindow().getDecorView();
      int flags = decorView.getSystemUiVisibility() |
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_IMMERSIVE;
      decorView.setSystemUiVisibility(flags);
    } else {
      setLowProfileUi();
    }
  }

  @Override
  public void onPopupItemClicked(int item) {
    handlePopupItemClicked(item);
  }

  /**
   * Clear the transaction password for the next sequence
   */
  protected void clearTransactionPin() {
    ProjectSettings config = getConfig();
    if (config != null) {
      config.getSettings().remove("transaction-pin");
    }
  }

  /**
   * Dismiss the loading dialog
   */
  protected void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Show a message with given ConfirmDialog.
   *
   * @param confirmDialog Message information
   */
  public void showMessage(ConfirmDialog confirmDialog) {
    if (!getApp().isInitialized()) {
      // Not allowed yet
      return;
    }

    if (confirmDialog.shouldLog()) {
      String logMessage = confirmDialog.getMessage();
      Log.i("Message", confirmDialog.hasTitle() ?
          confirmDialog.getTitle() + ": " + logMessage : logMessage);
    }

    // Only show one at a time
    DialogItem msgFragment = findMessageFragment();

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    if (msgFragment != null) {
      // Remove old message first
      fragmentTransaction.remove(msgFragment);
    }

    DialogItem messageDialog = DialogItem.newInstance(confirmDialog);
    messageDialog.show(fragmentTransaction,
        "Fragment-Message");
  }

  @Override
  public void onSettingChanged(SettingEntry settingEntry) {
    dismissSettingsList();

    SettingsFragment settingFrag = findSettingsFragment();
    if (settingFrag != null) {
      // Pass along the update
      settingFrag.updateSetting(settingEntry);
      String settingId = settingEntry.getId();
      if (settingId != null &&
          settingId.equals("interface-language")) {
        refreshCurrentFragment();
      }
    }
  }

  protected void closeDrawer() {
    if (drawerLayout != null) {
      drawerLayout.closeDrawer(GravityCompat.START);
    }
  }

  /**
   * Hide the status bar and let the window extend outside the screen
   */
  @SuppressLint("NewApi")
  public void hideStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
  }

  /**
   * Show the navigation bar again
   */
  @SuppressLint("NewApi")
  public void disableFullscreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      final View decorView = getWindow().getDecorView();
      int flags = decorView.getSystemUiVisibility() &
          ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION &
          ~View.SYSTEM_UI_FLAG_IMMERSIVE;
      decorView.setSystemUiVisibility(flags);
    } else {
      clearLowProfileUiFlags();
    }
  }

  /**
   * Called when access to the app has been granted
   */
  protected void onAccessGranted() {
  }

  protected void hideKeyboard() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
    if (fragment != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      View view = fragment.getView();
      if (view != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  /**
   * Show a message that was not sent from a dialog.
   *
   * @param message Message to show
   */
  public void showMessageFromOutside(ConfirmDialog message) {
    showMessage(message);
  }

  @Override
  public void onSignIn() {
    showSignIn();
  }

  protected void onLoginComplete() {
    ProjectSettings config = getConfig();
    if (config != null && config.isStartupTaskEnabled()) {
      StartupTask startFlow = getApp().getStartupTask();
      startFlow.init(this, getAppModel());
      startFlow.start();
    }
  }

  /**
   * Get the account service; the account changes it completes are reported back here.
   *
   * @return The app's account service
   */
  public AppAccountService getAccountService() {
    AppAccountService service = getApp().getAccountService();
    service.setListener(this::onAccountChanged);
    return service;
  }

  /**
   * Return to the account menu after an account change and show the new state; a sign-in or
   * sign-up completes the login.
   */
  protected void onAccountChanged(boolean login) {
    while (!(getSupportFragmentManager().findFragmentById(getContainerId()) instanceof AccountMenuPage)
        && getSupportFragmentManager().popBackStackImmediate()) {
    }
    // The menu may be shown already, as after the second change of one save: read it again.
    Fragment page = getSupportFragmentManager().findFragmentById(getContainerId());
    if (page instanceof AccountMenuPage) {
      ((AccountMenuPage) page).updateViewState();
    }
    applyFragmentStatus();
    if (login) {
      onLoginComplete();
    }
  }

  protected void createLoadingDialog() {
    loadingDialog = LoadingDialog.create(this);
  }

  /**
   * Called after the calculator or register screen has been added
   */
  protected void onAccessPageShown() {
  }

  protected boolean isActionBarShowing() {
    ActionBar bar = getSupportActionBar();
    return bar != null && bar.isShowing();
  }

  /**
   * Show the list of options for a setting.
   *
   * @param settingEntry   The setting
   * @param resultListener Listener for the selection
   */
  public void showSettingsList(SettingEntry settingEntry, SettingsListener resultListener) {
    dismissSettingsList();

    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    getStatusBarHeight();
    SettingsListDialog listPop = SettingsListDialog.newInstance(
        getAppModel().getSettingEntries().indexOf(settingEntry));
    listPop.setListener(resultListener);
    listPop.show(t, "Fragment-Settings-List");
  }

  protected int dp(int dp) {
    return DisplayUtil.getDimensionPixels(this, dp);
  }

  public boolean isActionBarVisible() {
    return actionBarVisible;
  }

  /**
   * Show the time selection for a setting.
   *
   * @param settingEntry   The setting
   * @param resultListener Listener for the selection
   */
  public void showSettingsTime(SettingEntry settingEntry, SettingsListener resultListener) {
    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    getStatusBarHeight();
    SettingsTimeDialog timePop = SettingsTimeDialog.newInstance(
        getAppModel().getSettingEntries().indexOf(settingEntry));
    timePop.setListener(resultListener);
    timePop.show(t, "Fragment-Settings-Time");
  }

  /**
   * Check if this activity is no longer available
   *
   * @return True if destroyed/closed
   */
  public boolean isActivityFinished() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
        isDestroyed() : isFinishing();
  }

  /**
   * Show the share options
   */
  protected void showShareFragment() {
    showFragment(
        new ShareFragment(),
        "Fragment-Share");
    setPendingPage(PENDING_PAGE_SHARE);
    refreshCurrentFragment();
  }

  protected boolean isCodeRequired() {
    ProjectSettings config = getConfig();
    if (config != null) {
      AccessConfig accessSettings = config.getSecurity();
      if (accessSettings.getRestrictionType() == RestrictionType.CODE_REQUIRED) {
        return checkDeviceRestriction(accessSettings);
      }
    }
    return false;
  }

  /**
   * Show the status bar and keep the window inside the screen
   */
  @SuppressLint("NewApi")
  public void showStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override
  public void onProfileUpdateRequested(String email, String name) {
    showFragment(
        ReauthPage.newInstance(1, email, name),
        "Fragment-Account-Enter-Password");
    refreshCurrentFragment();
  }

  /**
   * Get the height of the ActionBar
   * @return The size in pixels
   */
  public int getActionBarHeight() {
    int actionBarHeight = getSupportActionBar().getHeight();

    if (actionBarHeight == 0) {
      // Get the size from the current theme
      TypedValue tv = new TypedValue();
      if (getTheme().resolveAttribute(ThemeAttrs.actionBarSize, tv, true)) {
        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
      }
    }

    return actionBarHeight;
  }

  protected void disableDrawerIndicator() {
    if (drawerToggle != null) {
      drawerToggle.setDrawerIndicatorEnabled(false);
    }
  }

  /**
   * Check for right-to-left layout
   *
   * @return True if it is on
   */
  protected boolean isRightToLeft() {
    return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  protected App getApp() {
    return (App) getApplicationContext();
  }

  protected int getDefaultActionBarHeight() {
    return dp(56);
  }

  protected boolean isSetupDone() {
    return isSetupDone;
  }

  protected void unlockDrawer() {
    if (drawerLayout != null) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
  }

  protected AppHolder getAppModel() {
    return appModel;
  }

  /**
   * Called after a fragment has been shown
   */
  protected void refreshCurrentFragment() {
  }

  /**
   * Determine the current layout direction from the settings and store it
   *
   * @return The layout direction
   */
  protected int getLayoutDirection() {
    int direction = View.LAYOUT_DIRECTION_LTR;

    ProjectSettings config = getConfig();
    if (config != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        LayoutDirection settingsDirection = config.getLayoutDirection();
        if (settingsDirection != null) {
          switch (settingsDirection) {
            case RIGHT_TO_LEFT:
              direction = View.LAYOUT_DIRECTION_RTL;
              break;
            case FROM_INTERFACE_LANGUAGE:
              // Check the current interface language
              LanguageSettings language = config.getInterfaceLanguage();
              if (language != null && language.getLanguage().isRightToLeft()) {
                direction = View.LAYOUT_DIRECTION_RTL;
              }
              break;
            case FROM_TEXT:
              direction = getDefaultLayoutDirection();
              break;
            default:
              break;
          }
        }
      }
      // Save the direction for any class that needs it
      config.getSettings().putInt("layout-direction", direction);
    }

    return direction;
  }

  protected boolean isDrawerClosed() {
    return !isDrawerOpen();
  }

  protected void applyLayoutDirection() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      int direction = getLayoutDirection();
      final View decorView = getWindow().getDecorView();
      decorView.setLayoutDirection(direction);
      updateHomeIcon();
    }
  }

  /**
   * Get the container identifier where all fragments take place
   *
   * @return Container id
   */
  protected int getContainerId() {
    return 0;
  }

  /**
   * Check if the drawer may be shown. It is locked on the calculator and register screens.
   *
   * @return True if allowed
   */
  protected boolean canShowDrawer() {
    boolean allow =
        getPendingPage() != PENDING_PAGE_CALCULATOR &&
            getPendingPage() != PENDING_PAGE_REGISTER;
    return allow;
  }

  /**
   * Keep the screen on or not, as set in the settings.
   */
  protected void applyScreenOn() {
    boolean keepScreenOn = getAppModel().getProject().getSettings().getBoolean("keep-screen-on", false);
    if (keepScreenOn) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * Get the interface language settings of the configuration
   *
   * @return The language settings
   */
  protected LanguageSettings getLanguageSettings() {
    LanguageSettings langSettings = null;
    ProjectSettings config = getConfig();
    if (config != null) {
      langSettings = config.getInterfaceLanguage();
    }
    return langSettings;
  }

  protected boolean isDrawerOpen() {
    return drawerLayout != null &&
        drawerLayout.isDrawerOpen(GravityCompat.START);
  }

  /**
   * Set the text of the menu item.
   *
   * @param item     Menu item
   * @param title    Id of the text to localize
   * @param textFont Font to use
   */
  protected void setMenuTitle(MenuItem item, String title, Typeface textFont) {
    if (item != null) {
      String text = localize(title);
      if (textFont != null) {
        if (text != null) {
          SpannableString newTitle = new SpannableString(text);
          newTitle.setSpan(
              new CustomTypefaceSpan(textFont), 0,
              newTitle.length(), 0);
          item.setTitle(newTitle);
          item.setTitleCondensed(text);
        } else {
          item.setTitle("");
        }
      } else {
        item.setTitle(text);
      }
    }
  }

  @Override
  public void onPopupClosed() {
    handlePopupClosed();
  }

  /**
   * Direction used when the layout direction comes from the text
   *
   * @return Direction ID
   */
  protected int getDefaultLayoutDirection() {
    return View.LAYOUT_DIRECTION_LTR;
  }

  public boolean isLandscape() {
    return getScreenHeight() < getScreenWidth();
  }

  /**
   * Set the drawer colors from the settings
   */
  protected void applyDrawerColors() {
    ProjectSettings config = getConfig();
    if (config != null) {
      String dColor = config.getStyleValue("ui.drawer", "background-color");
      int pickedColor = DisplayUtil.parseColor(dColor, 0xFFFFFFFF);
      getNavigationView().setBackgroundColor(pickedColor);

      int[][] states = new int[][]{
          new int[]{-android.R.attr.state_checked}, // unchecked
          new int[]{android.R.attr.state_checked}, // checked
          new int[]{} // default
      };
      String textColor = config.getStyleValue("ui.drawer.item.text", "color");
      int selectColor = DisplayUtil.parseColor(textColor, 0xFF000000);
      int[] colors = new int[]{
          selectColor,
          selectColor,
          selectColor
      };

      String iconColor = config.getStyleValue("ui.drawer.item.icon", "color");
      int iconSelect = DisplayUtil.parseColor(iconColor, 0xFF000000);
      int[] icColors = new int[]{
          iconSelect,
          iconSelect,
          iconSelect
      };

      ColorStateList csl = new ColorStateList(states, colors);
      getNavigationView().setItemTextColor(csl);
      ColorStateList icl = new ColorStateList(states, icColors);
      getNavigationView().setItemIconTintList(icl);
      applyDrawerFonts();
    }
  }

  public boolean isPortraitMode() {
    return getScreenHeight() >= getScreenWidth();
  }

  protected void applyDrawerFonts() {
    ProjectSettings config = getConfig();
    if (config != null) {
      Typeface tf = loadTypeface(
          "ui.drawer.item.text");
      float newSize = 0;

      // Scale the default font size
      LanguageSettings lang = config.getInterfaceLanguage();
      if (lang != null && lang.getFontScale() != 100) {
        newSize = (float) (lang.getFontScale() * 14 / 100.0);
      }

      Menu navMenu = getNavigationView().getMenu();
      for (int i = 0; i < navMenu.size(); i++) {
        MenuItem mItem = navMenu.getItem(i);

        // Apply text to submenu
        SubMenu subMenu = mItem.getSubMenu();
        if (subMenu != null &&
            subMenu.size() > 0) {
          for (int j = 0; j < subMenu.size(); j++) {
            applyTitleFont(subMenu.getItem(j), tf, newSize);
          }
        }
        // Apply text
        applyTitleFont(mItem, tf, newSize);
      }
    }
  }

  /**
   * Get the drawable, applying a tint
   *
   * @param resourceId App resource ID
   * @param tintColor  RGB color
   * @return
   */
  protected Drawable getDrawable(int resourceId, int tintColor) {
    return DisplayUtil.getDrawable(this, resourceId, tintColor);
  }

  /**
   * Check if the window is not fullscreen
   *
   * @return True if not fullscreen
   */
  @SuppressLint("NewApi")
  public boolean isNotFullscreen() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
        (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
  }

  protected int applyFragmentStatus() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());

    int status;
    if (fragment != null &&
        fragment instanceof AccountFragment) {
      AccountFragment pageFragment = (AccountFragment) fragment;
      status = pageFragment.getPageId();
    } else {
      status = PENDING_PAGE_NONE;
    }

    setPendingPage(status);
    return status;
  }

  /**
   * Get the overlay implementation
   *
   * @return The overlay implementation or null if one is not provided
   */
  protected OverlayHost getOverlayHost() {
    return null;
  }

  protected boolean checkLicense() {
    final AppHolder model = appModel;
    if (model == null) {
      return true;
    }

    ProjectSettings config = getConfig();
    if (config == null) {
      return true;
    }

    isSetupDone = config.isSetupComplete();
    if (!isSetupDone &&
        isWebViewSupported()) {
      FontLoader loader = getFontLoader();
      isSetupDone = loader.initialize(this, model);
      if (!isSetupDone) {
        logLoadFailures();
      }
      return isSetupDone;
    }
    return true;
  }

  protected void onFragmentAttached(Fragment newFragment) {
    if (newFragment instanceof AccountFragment) {
      AccountFragment acctFragment = (AccountFragment) newFragment;
      int status = acctFragment.getPageId();
      if (status != PENDING_PAGE_NONE) {
        setPendingPage(status);
      }
    }
  }

  /**
   * Get the font loader component
   *
   * @return The font loader
   */
  protected FontLoader getFontLoader() {
    return FontLoader.INSTANCE;
  }

  /**
   * Set the image of an image view in the drawer header
   *
   * @param imageViewId Id of the image view
   * @param imageResId  Image resource
   */
  protected void setHeaderImage(int imageViewId, int imageResId) {
    NavigationView navView = getNavigationView();
    if (navView != null && navView.getHeaderCount() > 0) {
      ImageView imageView = navView.getHeaderView(0).findViewById(imageViewId);
      if (imageView != null) {
        imageView.setImageResource(imageResId);
      }
    }
  }

  /**
   * Update the current progress level of the message, if there is one
   * @param percent Progress value
   */
  public void updateMessageProgress(int percent) {
    DialogItem messageDialog = findMessageFragment();
    if (messageDialog != null) {
      messageDialog.setProgress(percent);
    }
  }

  protected int getToolbarSize() {
    return dp(60);
  }

  protected void lockDrawer() {
    if (drawerLayout != null) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
  }

  /**
   * Set the status bar color from the settings
   */
  protected void applyStatusBarColor() {
    ProjectSettings config = getConfig();
    if (config != null) {
      String colorVal = config.getStyleValue("ui.bar.status",
          "background-color");
      if (JsonValues.isNotEmpty(colorVal)) {
        ColorDrawable colorDrawable = DisplayUtil.createColorDrawable(colorVal, 0xFF000000);
        drawerLayout.setStatusBarBackground(colorDrawable);
      }
    }
  }

  protected Class<?> getImageViewerClass() {
    return findClass("ImageViewer");
  }

  public void refreshMenu() {
  }

  /**
   * Update the side drawer toggle icon
   */
  protected void updateHomeIcon() {
    if (drawerToggle != null) {
      int iconId = isRightToLeft() ?
          Drawables.backIcon : Drawables.menuIcon;
      Drawable d = getDrawable(iconId, 0xFFFFFFFF);
      drawerToggle.setHomeAsUpIndicator(d);
    }
  }

  protected void handleMenuAction(MenuEntry action) {
    switch (action.getType()) {
      case APP_RATING:
        openStoreListing();
        break;
      case FACEBOOK:
        openFacebookLink(action);
        break;
      default:
        String defaultUrl = action.getUrl(getLanguageSettings().getCode());
        Log.i("MenuItem", "Link: " + defaultUrl);
        if (defaultUrl.toLowerCase().startsWith("tel:")) {
          // Open the requested phone number
          startIntentSafely(defaultUrl,
              Intent.ACTION_DIAL);
        } else {
          if (!defaultUrl.contains(":")) {
            defaultUrl = "http://" + defaultUrl;
          }
          openUrl(defaultUrl);
        }
        break;
    }
  }

  @Override
  public void onProfileUnchanged() {
    // Do the same as the back button
    onBackPressed();
  }

  @Override
  public void onTokenReady(String token) {
    AccessConfig appSettings = getAppSettings();
    if (appSettings != null && appSettings.getCalculatorCode().equals(token)) {
      Handler h = new Handler();
      h.postDelayed(new Runnable() {
        @Override
        public void run() {
          showMainContent();
        }
      }, 400L);
    }
  }

  protected Class<?> getIntroClass() {
    return findClass("Intro");
  }

  protected void handlePermissionResult(int reqId) {
    if (reqId == 200) {
      checkPermissions(accessCallback);
    } else if (reqId == 203) {
      // Try again
      Fragment fragment =
          getSupportFragmentManager().findFragmentByTag("Fragment-Share");
      if (fragment != null) {
        ShareFragment share = (ShareFragment) fragment;
        share.onPermissionGranted();
      }
    }
  }

  protected Class<?> getLauncherClass() {
    return getApp().getMainActivityClass();
  }

  protected void openDrawer() {
    if (drawerLayout != null) {
      drawerLayout.openDrawer(GravityCompat.START);
    }
  }

  @Override
  public void onSignUp() {
    showSignUp();
  }

  @Override
  public void onChangeProfile() {
    showFragment(
        ProfilePage.newInstance(),
        "Fragment-Account-Change-Profile");
    refreshCurrentFragment();
  }

  public View getContentView() {
    return null;
  }

  protected DialogItem findMessageFragment() {
    Fragment oldFragment =
        getSupportFragmentManager().findFragmentByTag("Fragment-Message");
    DialogItem msgFragment = null;
    if (oldFragment != null) {
      msgFragment = ((DialogItem) oldFragment);
    }
    return msgFragment;
  }

  /**
   * Remove the message if one is present.
   */
  public void dismissMessage() {
    if (!isActivityFinished()) {
      getSupportFragmentManager().executePendingTransactions();
      DialogFragment msgFragment = findMessageFragment();
      if (msgFragment != null) {
        msgFragment.dismissAllowingStateLoss();
      }
    }
  }

  protected NavigationView getNavigationView() {
    return navigationView;
  }

  /**
   * Remove the settings list dialog
   */
  protected void dismissSettingsList() {
    FragmentTransaction settingT = getSupportFragmentManager().beginTransaction();
    Fragment listFrag = getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List");
    if (listFrag != null) {
      settingT.remove(listFrag);
    }
    settingT.commit();
  }

  @Override
  public void onDeleteAccount() {
    showFragment(
        ReauthPage.newInstance(2, null, null),
        "Fragment-Account-Enter-Password");
    refreshCurrentFragment();
  }

  protected ActionBarDrawerToggle getDrawerToggle() {
    return drawerToggle;
  }

  /**
   * Show a fragment in the container and add the transaction to the back stack
   *
   * @param pageFragment
   */
  protected void showFragment(Fragment pageFragment, String fragmentTag) {
    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    t.replace(getContainerId(), pageFragment, fragmentTag);
    t.addToBackStack(nextTransactionTag());
    t.commit();

    // Save the page type if this is an account page
    onFragmentAttached(pageFragment);
  }

  @Override
  public void onChangePassword() {
    showChangePassword();
  }

  protected void showPinEntryFor(int action) {
    showFragment(
        PinEntryFragment.newInstance(action),
        "Fragment-PIN-Entry");
    getConfig().getSettings().putString("transaction-pin", buildTransactionTag());
  }

  /**
   * Get the last page that was shown
   *
   * @return The pending page number
   */
  protected int getPendingPage() {
    return pendingPage;
  }

  @Override
  @SuppressLint("NewApi")
  public View onCreateView(View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
    return super.onCreateView(parent, name, context, attrs);
  }

  @Override
  protected void onPause() {
    super.onPause();
    getApp().onActivityPaused();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    boolean isGranted = grantResults.length > 0 && grantResults[0] ==
        PackageManager.PERMISSION_GRANTED;
    if (isGranted) {
      if (getApp().isInitialized()) {
        handlePermissionResult(requestCode);
      } else {
        // App has not finished loading yet
        getApp().setPendingPermissionRequest(requestCode);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    App global = getApp();
    global.onActivityResumed();

    if (global.hasPendingPermissionRequest()) {
      int reqId = global.getPendingPermissionRequest();
      global.clearPendingPermissionRequest();
      handlePermissionResult(reqId);
    }
  }

  /**
   * @param isVisible New value
   */
  protected void setActionBarVisible(boolean isVisible) {
    actionBarVisible = isVisible;
  }

  @SuppressLint("NewApi")
  public int getRealScreenWidth() {
    Display display = getWindowManager().getDefaultDisplay();
    int width;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Point size = new Point();
      display.getRealSize(size);
      width = size.x;
    } else {
      width = getScreenWidth();
    }
    return width;
  }

  protected void setAppModel(AppHolder model) {
    appModel = model;
  }

  /**
   * Calculate an access code from a device code.
   *
   * @param codeText Device ID
   * @return The computed access code
   */
  protected String computeAccessCode(String codeText) {
    String computedCode;
    codeText = codeText.trim();
    AccessConfig access = getAppSettings();

    // Use a default key if none is set
    if (!access.hasKey()) {
      access.setKey("A2Cx4FG6");
    }
    String algorithm = access.getProperties().getValue("access-code-algorithm");
    if (algorithm.equals("A")) {
      computedCode = computeAccessCodeA(codeText, access);
    } else if (algorithm.equals("B")) {
      computedCode = computeAccessCodeB(codeText, access);
    } else {
      // default
      computedCode = computeAccessCodeB(codeText, access);
    }
    return computedCode;
  }

  /**
   * Make sure the content view has been set.
   */
  protected void ensureContentView() {
    if (!contentInflated) {
      setContentView(getContentView());
      contentInflated = true;
    }
  }

  /**
   * Set the last page that was shown
   *
   * @param to The new pending page
   */
  protected void setPendingPage(int to) {
    pendingPage = to;
  }

  @SuppressLint("NewApi")
  public int getScreenHeight() {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics.heightPixels;
  }

  protected void refreshUserList() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
    if (fragment instanceof UserListFragment) {
      ((UserListFragment) fragment).refresh();
    }
  }

  protected void populateMenu(Menu menu, int groupId) {
    ProjectSettings config = getConfig();
    if (config != null) {
      List<MenuEntry> menuList = config.getMenuEntries();
      int actionId = 1000;
      for (MenuEntry entry : menuList) {
        String entryText = entry.getTitle(getLanguageSettings().getCode());
        MenuItem menuItem = menu.add(groupId,
            actionId,
            actionId, entryText);
        if (entry.hasIcon()) {
          int size = dp(24);
          IconSource bestSize = entry.getIcons().findBestSize(size, size);
          if (bestSize == null) {
            bestSize = entry.getIcons().getDefault();
          }
          Bitmap bitmap = DisplayUtil.loadBitmap(getAssets(), bestSize.getPath());
          menuItem.setIcon(new BitmapDrawable(getResources(), bitmap));
        }

        actionId++;
      }
    }
  }

  @SuppressLint("NewApi")
  public int getScreenWidth() {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics.widthPixels;
  }

  /**
   * Set up the drawer and nav view.
   *
   * @param drawerId     Drawer layout
   * @param navigationId Navigation view
   */
  protected void setupDrawer(int drawerId, int navigationId) {
    drawerLayout = getContentView().findViewById(drawerId);
    navigationView = getContentView().findViewById(navigationId);

    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, DrawerStrings.drawerOpen, DrawerStrings.drawerClose) {
      @Override
      public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
      }
    };

    Drawable d = getDrawable(Drawables.menuIcon, 0xFFFFFFFF);
    drawerToggle.setHomeAsUpIndicator(d);
    drawerLayout.addDrawerListener(drawerToggle);
  }

  /**
   * Get the access settings
   * @return The access settings
   */
  protected AccessConfig getAppSettings() {
    ProjectSettings config = getConfig();
    return config.getSecurity();
  }

  protected void showChangePassword() {
    showFragment(ChangePasswordPage.newInstance(),
        "Fragment-Account-Change-Password");
    refreshCurrentFragment();
  }

  /**
   * Show an alert with the given message
   *
   * @param title   Title
   * @param message Message to show
   */
  public void showAlert(String title, String message) {
    showMessageDialog(title, message, null, true);
  }

  protected void showLogin() {
    showFragment(AccountMenuPage.newInstance(),
        "Fragment-Account-Login");
    refreshCurrentFragment();
  }

  @Override
  public void onFinishRequested() {
    finish();
  }

  public void showInfo(String message) {
    showMessageDialog("", message, null, false);
  }

  /**
   * Shared preferences of the app, supplied by subclasses.
   *
   * @return The preferences
   */
  protected SharedPreferences getPreferences() {
    return null;
  }

  protected void showSignIn() {
    showFragment(SignInPage.newInstance(),
        "Fragment-Account-Sign-In");
    refreshCurrentFragment();
  }

  /**
   * Show a message with the given title
   *
   * @param title   Title
   * @param message Message to show
   */
  public void showErrorMessage(String title, String message) {
    showMessageDialog(title, message, null, false);
  }

  /**
   * Get the status bar height
   * @return The pixel size or 0 if not available
   */
  public int getStatusBarHeight() {
    Rect rectangle = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
    int statusBarHeight = Math.max(rectangle.top, 0);

    if (statusBarHeight == 0) {
      // Use the system resource instead
      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
      }
    }
    return statusBarHeight;
  }

  protected void showSignUp() {
    showFragment(SignUpPage.newInstance(),
        "Fragment-Account-Sign-Up");
    refreshCurrentFragment();
  }

  public void showMessageDialog(String title, String message,
                                MessageCallback handler,
                                boolean isError) {
    if (message != null) {
      Log.i(title, message);
    }

    ConfirmDialog dlg = new ConfirmDialog(title, message);

    final MessageCallback finalHandler = handler;
    EnumSet<ActionType> actionTypes = EnumSet.of(ActionType.OK);
    dlg.setButtons(actionTypes);
    dlg.setListener(new DialogListener() {
      @Override
      public void onItemSelected(DialogItem alert, int action, boolean selected) {
      }

      @Override
      public void onButtonClick(DialogItem messageItem, ActionType confirm) {
        if (finalHandler != null) {
          finalHandler.onComplete();
        }
      }
    });
    showMessage(dlg);
  }

  /**
   * Localize a text
   *
   * @return The localized text
   */
  protected String localize(String id) {
    return Localizer.INSTANCE.localize(id);
  }

  protected void showActionBar() {
    ActionBar bar = getSupportActionBar();
    if (bar != null &&
        !bar.isShowing()) {
      bar.show();
      setActionBarVisible(true);
    }
  }

  /**
   * Show a calculator screen before access is granted
   */
  private void showCalculatorFragment() {
    ensureContentView();
    FragmentTransaction calcT = getSupportFragmentManager().beginTransaction();
    Fragment existFrag = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
    if (existFrag != null) {
      calcT.remove(existFrag);
    }
    dismissLoadingDialog();

    // Prepare the calculator
    CalculatorFragment calcF = CalculatorFragment.newInstance();
    calcF.setListener(this);
    calcT.add(getContainerId(), calcF, "Fragment-Calculator");
    calcT.commitAllowingStateLoss();
    setPendingPage(PENDING_PAGE_CALCULATOR);
    onAccessPageShown();
    lockDrawer();
  }
}
