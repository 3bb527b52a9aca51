/*
 * Stand-in for Facebook share's dialog. It is an activity started for a result: the player posts
 * (RESULT_OK, answered with a post id) or backs out (RESULT_CANCELED); an answer carrying an
 * "error" extra is a failed post.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    private final Activity activity;
    private int requestCode = 64207;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareContent<?, ?> content) {
        return content != null && content.hasContent();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.requestCode = requestCode;
        ((CallbackManager.Impl) callbackManager).handlers.add((code, resultCode, data) -> {
            if (code != requestCode) {
                return false;
            }
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data != null && data.getStringExtra("error") != null) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            }
            return true;
        });
    }

    public void show(ShareContent<?, ?> content, Mode mode) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE")
                .putExtra("content", content.getClass().getSimpleName())
                .putExtra("mode", mode.name()), requestCode);
    }
}
