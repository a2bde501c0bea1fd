package app.activity;

import android.app.Activity;

/**
 * The permission manager under the name that BaseActivity uses.
 */
public class PermissionCheck extends PermissionManager {

  public PermissionCheck(Activity activity) {
    super(activity);
  }
}
