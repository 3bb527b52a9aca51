/*
 * Shows a centered, wrap-content dialog with an auto-login error message and two choices, switch
 * account and retry. Each button records an analytics event tagged with the current user's id,
 * calls the matching OnClickListener method, and then dismisses the dialog. The message and
 * listener are only assigned through newInstance.
 */
package com.u17173.og173.user.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.widget.BaseDialog;
import com.u17173.page.dialog.util.ResUtil;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginErrorDialog extends BaseDialog {

    private String mMessage;
    /**
     * It may be null; in that case the buttons only track their event and dismiss.
     */
    private OnClickListener mClickListener;

    private AutoLoginErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Window attributes are changed before the dialog is shown. Only outside touches are disabled,
     * so the back key can still cancel the dialog without calling either listener method.
     */
    public static AutoLoginErrorDialog newInstance(Activity activity, String message, OnClickListener listener) {
        AutoLoginErrorDialog dialog = new AutoLoginErrorDialog(activity, ResUtil.getStyleId(activity, "GO17173Dialog"));
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Stored here and applied in onCreate, because the views do not exist until setContentView
        // runs.
        dialog.mMessage = message;
        dialog.mClickListener = listener;
        return dialog;
    }

    /**
     * Sends the event with a "uid" property when a user is logged in, and with an empty property
     * map otherwise.
     */
    private void trackEvent(String eventId) {
        User user = UserManager.getInstance().getUser();
        Map<String, String> props = new HashMap<>(1);
        if (user != null) {
            props.put("uid", user.id);
        }
        EventTracker.getInstance().track(eventId, props);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "og173_dialog_auto_login_error"));

        TextView tvMessage = findViewById(ResUtil.getId(getContext(), "tvMessage"));
        Button btnSwitchAccount = findViewById(ResUtil.getId(getContext(), "btnSwitchAccount"));
        Button btnRetry = findViewById(ResUtil.getId(getContext(), "btnRetry"));
        tvMessage.setText(mMessage);

        // Each button tracks its event, then calls the listener, and only then dismisses, so the
        // listener runs while the dialog is still showing.
        btnSwitchAccount.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                trackEvent("自动登录失败后登出");
                if (mClickListener != null) {
                    mClickListener.onSwitchAccount();
                }
                dismiss();
            }
        });
        btnRetry.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                trackEvent("自动登录失败后重试");
                if (mClickListener != null) {
                    mClickListener.onRetry();
                }
                dismiss();
            }
        });
    }

    /**
     * Gets exactly one of these calls per button press; a dismissal by the back key calls neither.
     */
    public interface OnClickListener {

        void onSwitchAccount();

        void onRetry();

    }

}
