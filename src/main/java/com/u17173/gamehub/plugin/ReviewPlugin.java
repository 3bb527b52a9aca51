/*
 * Plugin that launches a store review flow for a role and reports completion through
 * OnReviewFlowListener.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;

import com.u17173.gamehub.model.Role;

/**
 * 应用商店评价插件
 */
public interface ReviewPlugin extends Plugin {
    void launch(Activity activity, Role role, OnReviewFlowListener listener);

    interface OnReviewFlowListener {
        void onComplete();
    }
}
