/*
 * Dialog with no title that shows only a spinning ProgressBar on a transparent background and is
 * tied to the activity passed in.
 */
package com.u17173.gamehub.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 等待中的转圈弹框，不可取消。
 */
public class GProgressDialog extends Dialog {

    public GProgressDialog(Activity activity) {
        super(activity);
        // Recording the owner lets callers reach the activity through getOwnerActivity.
        setOwnerActivity(activity);
        // Back presses and outside touches do not close it, so callers must dismiss it themselves.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        // A transparent background leaves the spinner visible without the dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
