/*
 * Passes a page's file-input request to the system content picker and sends the picked files back
 * to WebView. onShowFileChooser stores the WebView callback and starts a GET_CONTENT activity with
 * CHOOSER_CODE. The host activity must forward its onActivityResult here, and that call answers
 * the stored callback with URIs or null. Every path that answers the callback then clears it, so
 * each request gets one value. destroy answers a pending request with null and drops the activity.
 */
package com.u17173.web.page.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Description: WebChromeClient 打开 H5 选择文件控件
 */
public class FileChooserHandler {

    /**
     * Request code given to startActivityForResult; onActivityResult treats any other code as a
     * cancel.
     */
    public static final int CHOOSER_CODE = 100001;
    private Activity mActivity;
    /**
     * Pending WebView callback, non-null only between a chooser request and its answer.
     */
    private ValueCallback<Uri[]> mUploadMessage;

    public FileChooserHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * The chooser params are passed on but never read, so the intent always accepts any MIME type.
     */
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessage = filePathCallback;
        openFileChooserActivity(fileChooserParams);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request is pending, for example one already answered or destroyed, so the result is
        // dropped.
        if (mUploadMessage == null) {
            return;
        }
        if (requestCode == CHOOSER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                callbackChooserData(data);
            } else {
                callbackCancel();
            }
        } else {
            // A result with another request code still cancels the pending chooser, so the page is
            // not left waiting.
            callbackCancel();
        }
    }

    public void destroy() {
        if (mActivity != null) {
            mActivity = null;
        }
        if (mUploadMessage != null) {
            // Answering null tells WebView the choice was cancelled before the callback is
            // dropped.
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * 打开文件选择器
     * @param fileChooserParams
     */
    private void openFileChooserActivity(WebChromeClient.FileChooserParams fileChooserParams) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // Below API level 22 no picker opens and the request is cancelled at once.
            if (Build.VERSION.SDK_INT >= 22) {
                mActivity.startActivityForResult(intent, CHOOSER_CODE);
            } else {
                callbackCancel();
            }
        } catch (ActivityNotFoundException ex) {
            callbackCancel();
        }
    }

    private void callbackChooserData(Intent data) {
        Uri[] results = null;
        if (data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // Several picked files arrive as clip items; three items give an array of three URIs.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }
            // Falls back to the single data URI when there are no clip items; if both are absent,
            // null is sent, the same as a cancel.
            if (dataString != null && (results == null || results.length <= 0)) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadMessage.onReceiveValue(results);
        mUploadMessage = null;
    }

    private void callbackCancel() {
        if (mUploadMessage == null) {
            return;
        }
        mUploadMessage.onReceiveValue(null);
        mUploadMessage = null;
    }
}
