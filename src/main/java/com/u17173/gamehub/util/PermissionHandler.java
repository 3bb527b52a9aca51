/*
 * Requests a set of runtime permissions and reports one overall success or failure through
 * Callback, asking again according to the request mode. The host activity must call
 * requestPermissions, then pass its onRequestPermissionsResult and onResume calls to this handler;
 * startRequest keeps those calls inert unless a request is underway. After a denial, REQUEST_ONCE
 * fails at once. REQUEST_MULTIPLE shows a tip dialog to ask again until the system stops offering
 * the prompt. REQUEST_FORCE keeps showing the dialog and, once the prompt is no longer offered,
 * sends the user to the app's settings page.
 */
package com.u17173.gamehub.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.u17173.gamehub.GameHub;
import com.u17173.http.util.StringUtil;

public class PermissionHandler {

  /**
   * 只申请一次
   */
  public static int REQUEST_ONCE = 0;
  /**
   * 多次申请
   */
  public static int REQUEST_MULTIPLE = 1;
  /**
   * 强制每次都申请
   */
  public static int REQUEST_FORCE = 2;
  private String[] mPermissions;
  private String mTip;
  private int mRequestMode;
  /**
   * True from the moment a system request is issued until onComplete runs.
   */
  private boolean startRequest;
  /**
   * Set when the settings page was opened, so the next onResume checks the permissions again.
   */
  private boolean toSettings;
  private Callback mCallback;

  public PermissionHandler(String[] permissions, String tip) {
    mPermissions = permissions;
    mTip = tip;
    // Takes the mode from GameHub's init config, so GameHub must already have one.
    mRequestMode = GameHub.getInstance().getInitConfig().permissionRequestMode;
  }

  public PermissionHandler(String[] permissions, String tip, int requestMode) {
    mPermissions = permissions;
    mTip = tip;
    mRequestMode = requestMode;
  }

  /**
   * If every permission is already granted, the callback fires at once and no system prompt
   * appears. Request code 0 is used, and the result handler below ignores it.
   */
  private void internalRequestPermissions(Activity activity) {
    if (hasPermissions(activity)) {
      onComplete(true);
      return;
    }

    ActivityCompat.requestPermissions(activity, mPermissions, 0);
    startRequest = true;
  }

  private void onComplete(boolean isSuccess) {
    if (mCallback != null) {
      mCallback.onComplete(isSuccess);
    }
    startRequest = false;
  }

  /**
   * True for a permission that is still denied and for which the system gives no rationale. After
   * a denial, this means the prompt will no longer be shown.
   */
  private boolean rejectShowPermission(Activity activity, String permission) {
    boolean isCompleted = hasPermission(activity, permission);
    if (isCompleted) {
      return false;
    }

    return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
  }

  /**
   * True as soon as any one permission is in that state.
   */
  private boolean rejectShowPermissions(Activity activity) {
    for (String permission : mPermissions) {
      if (rejectShowPermission(activity, permission)) {
        return true;
      }
    }

    return false;
  }

  private void showTipDialog(final Activity activity) {
    showTipDialog(activity, "必要权限提示", mTip, null, null);
  }

  private void showTipDialog(
      final Activity activity,
      String title,
      String msg,
      String negativeText,
      final DialogInterface.OnClickListener negative) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    builder.setMessage(msg);

    // Requests again while the prompt can still appear. Once it cannot, REQUEST_MULTIPLE gives up
    // with false and the other modes open the app details settings page.
    builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (!rejectShowPermissions(activity)) {
          internalRequestPermissions(activity);
        } else {
          if (mRequestMode == REQUEST_MULTIPLE) {
            onComplete(false);
            return;
          }

          // 前往 app 权限页
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
          intent.setData(uri);
          activity.startActivity(intent);
          toSettings = true;
        }
      }
    });

    if (StringUtil.isNotEmpty(negativeText)) {
      builder.setNegativeButton(negativeText, negative);
    }

    // The dialog cannot be cancelled, and the shown caller passes no negative text, so the user
    // can leave only through the positive button.
    builder.setCancelable(false);
    builder.show();
  }

  public boolean hasPermission(Activity activity, String permission) {
    return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  public boolean hasPermissions(Activity activity) {
    for (String permission : mPermissions) {
      boolean isGranted = hasPermission(activity, permission);
      if (!isGranted) {
        return false;
      }
    }

    return true;
  }

  /**
   * Reads the granted state again instead of using grantResults, so a partial grant counts as
   * failure unless every permission is held.
   */
  public void onRequestPermissionsResult(
      Activity activity,
      int requestCode,
      String[] permissions,
      int[] grantResults) {
    if (!startRequest) {
      return;
    }

    if (hasPermissions(activity)) {
      onComplete(true);
      return;
    }

    if (mRequestMode == REQUEST_ONCE) {
      onComplete(false);
      return;
    }

    // In REQUEST_FORCE, or in REQUEST_MULTIPLE while the prompt is still available, control falls
    // through to the dialog.
    if (rejectShowPermissions(activity) && mRequestMode == REQUEST_MULTIPLE) {
      onComplete(false);
      return;
    }

    showTipDialog(activity);
  }

  /**
   * Acts only on return from the settings page. It completes with true if every permission was
   * granted there, or shows the dialog again.
   */
  public void onResume(Activity activity) {
    if (!startRequest) {
      return;
    }

    if (!toSettings) {
      return;
    }

    toSettings = false;

    if (hasPermissions(activity)) {
      onComplete(true);
    } else {
      showTipDialog(activity);
    }
  }

  public void requestPermissions(Activity activity, Callback callback) {
    mCallback = callback;
    internalRequestPermissions(activity);
  }

  public interface Callback {

    void onComplete(boolean isSuccess);
  }
}
