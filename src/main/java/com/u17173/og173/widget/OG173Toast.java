/*
 * Shows short, centered success or failure toasts built from custom layouts. All public methods
 * except showFail(Context, String) take the alive activity from EasyActivity. Some then look up
 * the message as a string resource by name. The inflating and showing of the toast is posted to
 * the main thread, so these methods may be called from any thread. When no activity is alive, or
 * the resource text is empty, nothing is shown.
 */
package com.u17173.og173.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;
import com.u17173.easy.common.EasyToast;

public class OG173Toast {
    /**
     * Lazily created shared instance that holds no state of its own.
     */
    private static OG173Toast sToast;

    private OG173Toast() {
    }

    private Toast createToast() {
        Toast toast = EasyToast.createToast();
        return toast;
    }

    public static OG173Toast getInstance() {
        if (sToast == null) {
            sToast = new OG173Toast();
        }
        return sToast;
    }

    /**
     * Each call inflates a fresh view, and nothing here cancels a toast that is still showing.
     */
    private void showSuccess(final Context context, final String message) {
        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The context is captured by the runnable, so an activity passed here stays
                // referenced until the runnable has run.
                View view = LayoutInflater.from(context).inflate(
                        EasyResources.getLayoutId(context, "og173_toast_success"), null);
                TextView tv = (TextView) view.findViewById(EasyResources.getId(context, "tvMessage"));

                tv.setText(message);

                Toast toast = createToast();
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }

    public void showFail(final Context context, final String msg) {
        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(context).inflate(
                        EasyResources.getLayoutId(context, "og173_toast_fail"), null);
                TextView tv = (TextView) view.findViewById(EasyResources.getId(context, "tvMessage"));
                tv.setText(msg);

                Toast toast = createToast();
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }

    public void showFail(String msg) {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return;
        }

        showFail(activity, msg);
    }

    public void showFailByResName(String resourceName) {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return;
        }

        // The resource is looked up by name, and an empty result skips the toast rather than
        // showing a blank one.
        String resMsg = EasyResources.getString(activity, resourceName);
        if (EasyString.isEmpty(resMsg)) {
            return;
        }

        showFail(activity, resMsg);
    }

    public void showFailByResName(String resourceName, String msgSuffix) {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return;
        }

        String resMsg = EasyResources.getString(activity, resourceName);
        if (EasyString.isEmpty(resMsg)) {
            return;
        }

        // The suffix is appended as is, e.g. "Failed" plus ": 404" gives "Failed: 404"; a null
        // suffix appends "null".
        showFail(activity, resMsg + msgSuffix);
    }

    public void showSuccess(String msg) {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return;
        }

        showSuccess(activity, msg);
    }

    public void showSuccessByResName(String resourceName) {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return;
        }

        String resMsg = EasyResources.getString(activity, resourceName);
        if (EasyString.isEmpty(resMsg)) {
            return;
        }

        showSuccess(activity, resMsg);
    }
}
