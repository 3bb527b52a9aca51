/*
 * Stand-in for Play in-app review. A review flow is granted on request; launching it shows the
 * store's review sheet, which the player may fill in or close; Play never says which, so the flow
 * completes either way, once per ReviewInfo, as the real API does.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.play.core.tasks.Task;

import java.util.HashSet;
import java.util.Set;

public class ReviewManager {
    private final Set<ReviewInfo> used = new HashSet<>();

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(System.currentTimeMillis()), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        if (!used.add(info)) {
            return new Task<>(null, new IllegalStateException("this ReviewInfo was already used"));
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this game")
                .setMessage("★★★★★")
                .setPositiveButton("Submit", null)
                .setNegativeButton("Not now", null)
                .show();
        return new Task<>(null, null);
    }
}
