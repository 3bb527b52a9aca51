/*
 * Manages one full-screen loading dialog tied to whichever activity EasyActivity reports as alive.
 * Each setter and show goes through getDialogView, which creates the dialog lazily and rebuilds it
 * when its activity is finishing or destroyed. While no activity is alive, these calls are dropped
 * silently. The message and close-button state are stored in the view and applied once onCreate
 * has built the layout, so they may be set before show.
 */
package com.u17173.og173.widget;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyResources;
import com.u17173.og173.util.SafeClickListener;

public class OG173ProgressDialog {

    private OG173ProgressDialogView mDialog;

    private OG173ProgressDialogView createDialog() {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return null;
        }
        return new OG173ProgressDialogView(activity);
    }

    /**
     * Returns null when no activity is alive, and every caller treats that as a no-op.
     */
    private OG173ProgressDialogView getDialogView() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        if (mDialog != null) {
            Activity activity = mDialog.getActivity();
            // isDestroyed exists only from API 17, hence the version check; on older versions,
            // finishing is the only test.
            if (activity == null || activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                // The owning activity is gone; rebuild the dialog on the current alive activity
                dismiss();
                mDialog = null;
                mDialog = createDialog();
            }
        }
        return mDialog;
    }

    /**
     * mDialog is kept after dismiss, so a later show reuses the same dialog while its activity
     * lives.
     */
    public void dismiss() {
        if (mDialog == null) {
            return;
        }

        final OG173ProgressDialogView dialog = mDialog;
        try {
            // Dialogs must be dismissed on the main thread. Off it, the call is reposted and then
            // acts on the dialog that mDialog held when dismiss was called.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dialog.dismiss();
            } else {
                // A new Handler on the main looper is made on each call; the dismiss runs after
                // whatever the main thread has already queued.
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCloseVisible(boolean visible) {
        OG173ProgressDialogView dialogView = getDialogView();
        if (dialogView == null) {
            return;
        }
        dialogView.setCloseVisible(visible);
    }

    public void setMessage(String message) {
        OG173ProgressDialogView dialogView = getDialogView();
        if (dialogView == null) {
            return;
        }
        dialogView.setMessage(message);
    }

    public void show() {
        BaseDialog dialogView = getDialogView();
        if (dialogView == null) {
            return;
        }
        dialogView.show();
    }

    /**
     * Dialog bound to one activity, which it remembers so the owner can tell when the dialog is
     * stale.
     */
    public static class OG173ProgressDialogView extends BaseDialog {
        private TextView mTvMessage;
        private View mBtnClose;
        private Activity mActivity;

        private boolean mCloseVisible;
        private String mMessage;

        public OG173ProgressDialogView(Activity activity) {
            super(activity, EasyResources.getStyleId("OG173ProgressDialog"));
            mActivity = activity;
        }

        public Activity getActivity() {
            return mActivity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window window = getWindow();

            // requestWindowFeature must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(EasyResources.getLayoutId("og173_loading"));

            // The full-screen flag together with MATCH_PARENT width and height makes the window
            // cover the whole screen.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);

            // Neither back nor a touch outside closes it; only dismiss or the close button does.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            mTvMessage = (TextView) findViewById(EasyResources.getId("tvMessage"));
            // Applies a message set before the views existed; later setMessage calls update the
            // view directly.
            mTvMessage.setText(mMessage);

            mBtnClose = findViewById(EasyResources.getId("btnClose"));
            setCloseVisible(mCloseVisible);
            mBtnClose.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // Close only dismisses the dialog, and no callback tells the caller that it
                    // was closed.
                    dismiss();
                }
            });
        }

        public void setCloseVisible(boolean visible) {
            mCloseVisible = visible;

            if (mBtnClose != null) {
                mBtnClose.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        public void setMessage(String message) {
            mMessage = message;

            if (mTvMessage != null) {
                mTvMessage.setText(message);
            }
        }
    }
}
