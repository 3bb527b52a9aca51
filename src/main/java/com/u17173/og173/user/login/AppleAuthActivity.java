/*
 * Hosts an Apple sign-in run inside its own activity. In onCreate it takes the callback already
 * registered on the AppleAuth singleton, puts itself in its place, and starts the web flow. Every
 * outcome finishes the activity first. After CALLBACK_DELAY it forwards the outcome to the saved
 * callback and clears the singleton, so the next run starts with fresh state.
 */
package com.u17173.og173.user.login;

import android.app.Activity;
import android.os.Bundle;

import com.u17173.easy.common.EasyMainThread;

public class AppleAuthActivity extends Activity implements AppleAuth.AppleAuthCallback {

    /**
     * The delay between finishing this activity and notifying the caller, passed to postDelay.
     */
    public static final long CALLBACK_DELAY = 500;
    /**
     * The caller's callback as it was before this activity took its place; every outcome is
     * forwarded here.
     */
    private AppleAuth.AppleAuthCallback mOriginalCallback;

    public AppleAuthActivity() {
    }

    @Override
    public void onCancel() {
        finish();
        // 延迟回调
        EasyMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                mOriginalCallback.onCancel();
                AppleAuth.clearInstance();
            }
        }, CALLBACK_DELAY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a callback registered beforehand there is nobody to report to, so the activity
        // finishes at once and starts no flow.
        if (AppleAuth.getInstance().getAuthCallback() != null) {
            mOriginalCallback = AppleAuth.getInstance().getAuthCallback();
            // 转换回调对象
            AppleAuth.getInstance().setAuthCallback(this);
            AppleAuth.getInstance().start(this);
        } else {
            finish();
        }
    }

    @Override
    public void onError(final String errorCode, final String errorMessage, final String errorReason) {
        finish();
        // 延迟回调
        EasyMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                mOriginalCallback.onError(errorCode, errorMessage, errorReason);
                AppleAuth.clearInstance();
            }
        }, CALLBACK_DELAY);
    }

    @Override
    public void onSuccess(final String accessToken) {
        finish();
        // 延迟回调
        EasyMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                // Forwards the result and then clears the singleton, which drops the swapped-in
                // callback that points at this finished activity.
                mOriginalCallback.onSuccess(accessToken);
                AppleAuth.clearInstance();
            }
        }, CALLBACK_DELAY);
    }
}
