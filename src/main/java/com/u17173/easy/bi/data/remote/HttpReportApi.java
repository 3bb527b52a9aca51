/*
 * Sends event batches and install payloads through EasyHttp as JSON POST bodies, and the caller's
 * callback receives the response. In debug mode the events body is parsed first. If parsing fails,
 * a warning is logged and shown as a toast on the main thread, but the request is still sent. The
 * install upload skips this check.
 */
package com.u17173.easy.bi.data.remote;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.u17173.easy.bi.EasyBI;
import com.u17173.easy.bi.data.RemoteApi;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 基于HTTP实现上报
 *
 */

public class HttpReportApi implements RemoteApi {

    public EasyHttp http;

    public HttpReportApi(EasyHttp http) {
        this.http = http;
    }

    @Override
    public void uploadEvents(String eventsJson, ResponseCallback callback) {
        if (EasyBI.getInstance().getInitConfig().debug) {
            // Events JSON格式验证
            try {
                // Parsed only to check that the body is a JSON array; the result is discarded.
                new JSONArray(eventsJson);
            } catch (JSONException e) {
                e.printStackTrace();
                // Log and Toast run through a main-thread post, so uploadEvents itself can be
                // called from a background thread.
                EasyMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.w("EasyBI", "上报BI JSON格式错误！！！");
                        Activity activity = EasyActivity.getInstance().getAliveActivity();
                        // With no live activity there is no toast; the log line still records the
                        // error.
                        if (activity != null) {
                            Toast.makeText(activity, "上报BI JSON格式错误！！！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        Request request = new Request.Builder()
                .path("/sdk/event")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .body(eventsJson)
                .Build();

        http.request(request, null, callback);
    }

    @Override
    public void uploadInstall(String installJson, ResponseCallback callback) {
        // Same request shape as uploadEvents, but sent to a different path and without the debug
        // JSON check.
        Request request = new Request.Builder()
                .path("/sdk/active")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .body(installJson)
                .Build();

        http.request(request, null, callback);
    }
}
