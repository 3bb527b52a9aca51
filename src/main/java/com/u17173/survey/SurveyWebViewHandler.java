/*
 * Connects a survey WebView page to SurveyService. setup exposes a JavaScript object named
 * easySurvey, whose complete method reports the result, and binds the service; once connected,
 * load, completion and cancel events go through the binder proxy. Events raised before the
 * connection exists are dropped, because each send checks for a null proxy. Only the first of
 * loadSuccess or loadError is reported, backGame reports a cancel only if complete has not run,
 * and destroy unbinds the service.
 */
package com.u17173.survey;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.u17173.web.page.CommunityWebHandler;
import com.u17173.web.page.WebViewHandler;

public class SurveyWebViewHandler implements WebViewHandler {
    static class SurveyHandler extends CommunityWebHandler{
        private final Context mContext;
        private final SurveyWebViewHandler mSurveyWebViewHandler;

        SurveyHandler(Context context, SurveyWebViewHandler surveyWebViewHandler) {
            this.mContext = context;
            this.mSurveyWebViewHandler = surveyWebViewHandler;
        }

        @JavascriptInterface
        public void complete(String result) {
            // Set before the callback so that a later backGame sends no cancel, even when the
            // connection is not yet made.
            mSurveyWebViewHandler.mIsComplete = true;
            if (mSurveyWebViewHandler.mSurveyCallback != null) {
                try {
                    mSurveyWebViewHandler.mSurveyCallback.onComplete(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ServiceConnection mConnection;

    private SurveyAidlInterface mSurveyCallback;
    /**
     * Volatile because complete runs on a WebView thread other than the UI thread, while backGame
     * reads the flag.
     */
    volatile boolean mIsComplete;
    @Override
    public void setup(WebView webView) {
        Context context = webView.getContext();
        webView.addJavascriptInterface(new SurveyHandler(context, this), "easySurvey");
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Runs asynchronously after bindService, and until then mSurveyCallback stays
                // null.
                mSurveyCallback = SurveyAidlInterface.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        context.bindService(new Intent(context, SurveyService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void destroy(WebView webView) {
        if (mConnection != null) {
            webView.getContext().unbindService(mConnection);
            // Cleared so that a second destroy does not unbind again.
            mConnection = null;
        }
    }

    /**
     * Shared by loadSuccess and loadError so that at most one load event is reported; it is set
     * even with no proxy, so a dropped first event is not retried.
     */
    boolean mIsCallback;

    @Override
    public void loadSuccess() {
        if (mIsCallback) {
            return;
        }
        mIsCallback = true;
        if (mSurveyCallback != null) {
            try {
                this.mSurveyCallback.onLoadSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadError() {
        if (mIsCallback) {
            return;
        }
        mIsCallback = true;
        if (mSurveyCallback != null) {
            try {
                this.mSurveyCallback.onLoadError();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void backGame() {
        if (mIsComplete) {
            return;
        }
        if (mSurveyCallback != null) {
            try {
                this.mSurveyCallback.onCancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
