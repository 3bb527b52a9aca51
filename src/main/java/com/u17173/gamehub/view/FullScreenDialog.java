/*
 * Dialog whose window fills the screen in both directions and has no title bar; subclasses supply
 * the content.
 */
package com.u17173.gamehub.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 铺满屏幕的弹框，内容由子类设置。
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so it comes ahead of any content; Android rejects window
        // feature requests after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Applied after creation so the window spans the screen whatever size the theme gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
