/*
 * Bound service whose binder relays survey events from the survey page to the SurveyCallback held
 * by EasySurvey. Each event that arrives on the binder is moved to the main thread before the
 * callback runs. The callback is looked up only when the task runs, so a callback registered after
 * the event was posted still receives it. If no callback is registered, the event is dropped.
 */
package com.u17173.survey;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class SurveyService extends Service {
    /**
     * Runs the task at once when already on the main thread and otherwise posts it to the main
     * looper, so the callback always runs on the main thread and may wait until earlier queued
     * work finishes.
     */
    private void runMainThread(Runnable runnable) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            runnable.run();
        }else{
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Each call to onBind returns a new stub.
        return new SurveyAidlInterface.Stub() {


            @Override
            public void onComplete(final String result) {
                SurveyService.this.runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (EasySurvey.getInstance().callback != null) {
                            EasySurvey.getInstance().callback.onComplete(result);
                        }
                    }
                });
            }

            @Override
            public void onLoadSuccess() {
                SurveyService.this.runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (EasySurvey.getInstance().callback != null) {
                            EasySurvey.getInstance().callback.onLoadSuccess();
                        }
                    }
                });
            }

            @Override
            public void onLoadError() {
                SurveyService.this.runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (EasySurvey.getInstance().callback != null) {
                            EasySurvey.getInstance().callback.onLoadError();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                SurveyService.this.runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (EasySurvey.getInstance().callback != null) {
                            EasySurvey.getInstance().callback.onCancel();
                        }
                    }
                });
            }
        };
    }
}
