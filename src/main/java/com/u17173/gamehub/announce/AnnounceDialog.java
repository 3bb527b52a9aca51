/*
 * Full-screen dialog that shows a list of announcement texts one at a time. It starts with the
 * last entry and steps backwards each time the close icon is tapped, dismissing itself after the
 * first entry. onCreate inflates the layout, binds the views and applies a colour theme chosen
 * from the saved dialog_style integer, then shows the first text. Views and resources are looked
 * up through the owner activity, so the owner must be set before onCreate; newInstance does this
 * and also makes the dialog non-cancelable.
 */
package com.u17173.gamehub.announce;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.util.ResUtil;
import com.u17173.gamehub.view.FullScreenDialog;

import java.util.ArrayList;
import java.util.List;

public class AnnounceDialog extends FullScreenDialog {

    /**
     * Private copy of the caller's list; a null argument leaves it empty.
     */
    private List<String> mAnnouncements = new ArrayList<>();

    private ScrollView mScAnnounce;
    private RelativeLayout mRelAnnounce;
    private TextView mTvContent;
    private ImageView mIvClose;
    /**
     * Position of the entry on screen; it starts at size - 1, counts down, and is -1 for an empty
     * list.
     */
    private int mIndex;

    public AnnounceDialog(Context context, List<String> announcements) {
        super(context, ResUtil.getStyleId(context, "GamehubDialog"));

        if (announcements != null) {
            mAnnouncements.addAll(announcements);
        }
        // For example, 3 announcements give mIndex 2, so the last one shows first; an empty list
        // gives -1.
        mIndex = mAnnouncements.size() - 1;
    }

    public static AnnounceDialog newInstance(Activity activity, List<String> announcements) {
        AnnounceDialog announceDialog = new AnnounceDialog(activity, announcements);
        announceDialog.setOwnerActivity(activity);
        announceDialog.setCancelable(false);
        return announceDialog;
    }

    private void setupAnnounceText() {
        // Range guard: with an empty list or an index past either end, the text view is left
        // unchanged.
        if (mAnnouncements.size() > 0 && mIndex < mAnnouncements.size() && mIndex >= 0) {
            mTvContent.setText(mAnnouncements.get(mIndex));
            // Resets the scroll so each newly shown text starts at its top.
            mScAnnounce.scrollTo(0, 0);
        }
    }

    private void initView() {
        mScAnnounce = (ScrollView) findViewById(ResUtil.getId(getOwnerActivity(), "scAnnounce"));
        mRelAnnounce = (RelativeLayout) findViewById(ResUtil.getId(getOwnerActivity(), "relAnnounce"));
        mTvContent = (TextView) findViewById(ResUtil.getId(getOwnerActivity(), "tvContent"));
        mIvClose = (ImageView) findViewById(ResUtil.getId(getOwnerActivity(), "ivClose"));

        mIvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pre-decrement: from index 0 it becomes -1 and dismisses; from 2 it becomes 1 and
                // shows that entry.
                if (--mIndex < 0) {
                    AnnounceDialog.this.dismiss();
                } else {
                    setupAnnounceText();
                }
            }

        });

        // Missing or unknown values fall through to the "default" style.
        int value = GameHub.getInstance().getSpConfig().readInt("dialog_style", 0);
        String style;
        switch (value) {
            case 1:
                style = "science";
                break;
            case 2:
                style = "magic";
                break;
            case 3:
                style = "god";
                break;
            case 4:
                style = "anim";
                break;
            case 5:
                style = "history";
                break;
            default:
                style = "default";
                break;
        }
        setupViewStyle(style);
    }

    private void setupViewStyle(String style) {
        // Resource names are built from the style suffix; for example, value 2 looks up
        // gamehub_dialog_bg_magic and gamehub_dialog_close_magic.
        int resBg = ResUtil.getDrawableId(getOwnerActivity(), "gamehub_dialog_bg_" + style);
        int resColor = ResUtil.getColor(getOwnerActivity(), "gamehub_update_content_" + style);
        int resIcon = ResUtil.getDrawableId(getOwnerActivity(), "gamehub_dialog_close_" + style);

        mRelAnnounce.setBackgroundResource(resBg);
        mTvContent.setTextColor(resColor);
        mIvClose.setImageResource(resIcon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView's findViewById calls, and initView must run
        // before setupAnnounceText, which uses mTvContent.
        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "gamehub_dialog_announce"));
        initView();
        setupAnnounceText();

    }

}
