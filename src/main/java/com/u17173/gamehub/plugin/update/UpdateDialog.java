/*
 * Shows an update prompt for an UpgradeInfo inside its owner activity, then sends the user to a
 * store page or an APK link. newInstance must be used, because every view lookup, resource lookup
 * and dismissal relies on the owner activity it sets. onCreate builds the layout and wires the
 * buttons, setupViewStyle themes them by a style code, and dismissDialog closes both the dialog
 * and the owner activity. A forced update hides the cancel button and keeps the dialog open after
 * the update click.
 */
package com.u17173.gamehub.plugin.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.u17173.easy.common.EasyString;
import com.u17173.gamehub.event.EasyEvent;
import com.u17173.gamehub.model.UpgradeInfo;
import com.u17173.gamehub.util.NetworkUtil;
import com.u17173.gamehub.util.ResUtil;
import com.u17173.gamehub.util.StoreUtil;
import com.u17173.gamehub.view.FullScreenDialog;

import java.util.Objects;

public class UpdateDialog extends FullScreenDialog {
    private final UpgradeInfo mInfo;
    private LinearLayout mLinBackground;
    private TextView mTvContent;
    private TextView mTvUpdate;
    private TextView mTvCancel;

    public static UpdateDialog newInstance(Activity activity, UpgradeInfo info) {
        UpdateDialog dialog = new UpdateDialog(activity, info);
        dialog.setOwnerActivity(activity);
        // Not cancelable, so back presses and outside touches cannot close it; only the buttons or
        // a null info do.
        dialog.setCancelable(false);
        return dialog;
    }

    public UpdateDialog(Context context, UpgradeInfo info) {
        super(context, ResUtil.getStyleId(context, "GamehubDialog"));
        mInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "gamehub_dialog_update"));

        // The layout is set before this check, and a null info closes the dialog and finishes the
        // owner activity at once.
        if (mInfo == null) {
            dismissDialog();
            return;
        }

        initView();
    }

    private void initView() {
        mLinBackground = findViewById(ResUtil.getId(getOwnerActivity(), "linUpdate"));
        mTvContent = findViewById(ResUtil.getId(getOwnerActivity(), "tvContent"));
        mTvUpdate = findViewById(ResUtil.getId(getOwnerActivity(), "btnUpdate"));
        mTvCancel = findViewById(ResUtil.getId(getOwnerActivity(), "btnCancel"));

        // An empty message leaves whatever text the layout defines.
        if (EasyString.isNotEmpty(mInfo.message)) {
            mTvContent.setText(mInfo.message);
        }

        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyEvent.onEvent("upgrade_update_click");
                downloadApk();

                if (!mInfo.force) {
                    dismissDialog();
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyEvent.onEvent("upgrade_close_click");
                dismissDialog();
            }
        });

        mTvCancel.setVisibility(mInfo.force ? View.GONE : View.VISIBLE);

        // Maps the style code to a resource suffix. For example, 3 gives "god", so the background
        // drawable is looked up as gamehub_dialog_bg_god. Codes other than 1 to 5 use "default".
        switch (mInfo.dialogStyle) {
            case 2:
                setupViewStyle("magic");
                break;
            case 3:
                setupViewStyle("god");
                break;
            case 4:
                setupViewStyle("anim");
                break;
            case 5:
                setupViewStyle("history");
                break;
            case 1:
                setupViewStyle("science");
                break;
            default:
                setupViewStyle("default");
                break;
        }
    }

    /**
     * Each style needs all six resources named with its suffix: the background, the content
     * colour, and the text colour and background of each button.
     */
    private void setupViewStyle(String style) {
        int bgId = ResUtil.getDrawableId(getOwnerActivity(), "gamehub_dialog_bg_" + style);
        int contentColor = ResUtil.getColor(getOwnerActivity(), "gamehub_update_content_" + style);
        int positiveColor = ResUtil.getColor(getOwnerActivity(), "gamehub_update_positive_btn_" + style);
        int positiveId = ResUtil.getDrawableId(getOwnerActivity(), "gamehub_positive_btn_bg_" + style);
        int cancelColor = ResUtil.getColor(getOwnerActivity(), "gamehub_update_cancel_btn_" + style);
        int cancelId = ResUtil.getDrawableId(getOwnerActivity(), "gamehub_cancel_btn_bg_" + style);

        mLinBackground.setBackgroundResource(bgId);
        mTvContent.setTextColor(contentColor);
        mTvUpdate.setTextColor(positiveColor);
        mTvUpdate.setBackgroundResource(positiveId);
        mTvCancel.setTextColor(cancelColor);
        mTvCancel.setBackgroundResource(cancelId);
    }

    private void downloadApk() {
        if (!NetworkUtil.isNetworkConnected(getOwnerActivity())) {
            String hint = ResUtil.getString(getOwnerActivity(), "gamehub_network_unavailable");

            Toast.makeText(getOwnerActivity(), hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // A non-empty store URL takes priority, and the APK link is opened through a VIEW intent
        // only when no store URL is set.
        if (EasyString.isNotEmpty(mInfo.storeUrl)) {
            StoreUtil.openStore(mInfo.storeUrl);
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(mInfo.apkUrl));
                Objects.requireNonNull(getOwnerActivity()).startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getOwnerActivity(), "No app found to open the download link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * In the shown flow the owner is UpdateDelegateActivity, so this also removes that host
     * screen.
     */
    private void dismissDialog() {
        dismiss();
        getOwnerActivity().finish();
    }
}
