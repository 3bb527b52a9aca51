/*
 * Handles long presses on page images by offering to save the image into the public Pictures
 * directory through the system DownloadManager. check() tests whether the press hit an image. If
 * so it shows either a confirm dialog that asks for storage permission and then saves, or, when
 * PermissionUtil reports the permission as always rejected, a dialog leading to the app's settings
 * page. The id of the last queued download is kept in a static field. notifySavePictureSuccess
 * uses it to show a success toast only for that download, then resets it.
 */
package com.u17173.web.page.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.u17173.web.util.NetworkUtil;
import com.u17173.web.util.PermissionUtil;
import com.u17173.web.util.ResUtil;
import com.u17173.web.util.ToastUtil;

/**
 * Description: WebView 保存图片 Handler
 */
public class PictureSaveHandler {

    /**
     * -1 means no save is pending; each doSavePicture call overwrites it, so only the latest save
     * is tracked, shared by every page in the process.
     */
    private static long sDownloadId = -1;

    /**
     * Returns true only for image hits, and the WebView long-click listener returns that value as
     * its result.
     */
    public static boolean check(final WebPageHolder holder) {
        final Activity activity = holder.getActivity();
        if (activity == null) {
            return false;
        }

        // Kept final so the image URL in getExtra can still be read after the dialogs and the
        // permission request.
        final WebView.HitTestResult hitTestResult = holder.getWebView().getHitTestResult();
        boolean result = hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        if (result) {
            // The settings dialog in the else branch replaces the save dialog, since asking again
            // would not help.
            if (!PermissionUtil.getInstance().isAlwaysRejectPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(activity)
                        .setTitle(ResUtil.getString(activity, "easy_web_save_picture_title"))
                        .setMessage(ResUtil.getString(activity, "easy_web_save_picture_to_album"))
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionUtil.getInstance()
                                                .waitForPermission(activity,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // This runnable is handed to waitForPermission, and
                                                                // the URL comes from the hit result taken at press
                                                                // time.
                                                                doSavePicture(activity, hitTestResult.getExtra());
                                                            }
                                                        });
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle(ResUtil.getString(activity, "easy_web_to_setting"))
                        .setMessage(ResUtil.getString(activity, "easy_web_external_show_permission_rationale"))
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        gotoSetting(holder.getActivity());
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        }
        return result;
    }

    private static void doSavePicture(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            // With no network, only a toast is shown and nothing is queued.
            if (!NetworkUtil.isNetworkConnected(activity)) {
                ToastUtil.show(activity, ResUtil.getString(activity, "easy_web_network_not_available"));
            } else if (URLUtil.isValidUrl(url)) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                // The download may use either Wi-Fi or mobile data.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                        URLUtil.guessFileName(url, null, null));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                // The returned id is what notifySavePictureSuccess later matches; the toast below
                // only means the download was queued.
                sDownloadId = dm.enqueue(request);
                ToastUtil.show(activity, ResUtil.getString(activity, "easy_web_do_save"));
            } else {
                ToastUtil.show(activity, ResUtil.getString(activity, "easy_web_save_picture_fail_by_invalid_url"));
            }
        } catch (Exception e) {
            // Any exception while building or queuing the request ends in the failure toast.
            ToastUtil.show(activity, ResUtil.getString(activity, "easy_web_save_picture_fail"));
        }
    }

    public static void notifySavePictureSuccess(Activity activity, long downloadId) {
        // An id of -1, or an id from another download, is ignored; a match shows the toast once
        // and resets the stored id, so a repeat is ignored.
        if (downloadId != -1 && sDownloadId == downloadId) {
            ToastUtil.show(activity, ResUtil.getString(activity, "easy_web_save_picture_success"));
            sDownloadId = -1;
        }
    }

    private static void gotoSetting(Context context) {
        try {
            Intent localIntent = new Intent();
            // Opens this app's details page in system settings, where the user can grant the
            // permission; any failure shows the exception message as a toast.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(localIntent);
        } catch (Exception e) {
            ToastUtil.show(context, e.getMessage());
        }
    }
}
