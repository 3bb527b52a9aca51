/*
 * Runs the in-app review flow of the Play Core review library and reports each stage as a role
 * event. launch stores the role and listener and asks the ReviewManager for a ReviewInfo. On
 * success it hands that ReviewInfo to launchReviewFlow, which shows the review flow, and both
 * asynchronous steps report failures through trackFailEvent. The stored role is shared by every
 * event of a run, so a later launch call replaces it for callbacks still pending. All other
 * lifecycle hooks are empty.
 */
package com.u17173.gamehub.plugin.review;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.plugin.ReviewPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * GooglePlay 评审插件
 */
public class GooglePlayReviewPlugin implements ReviewPlugin {
    private static final String TAG = GooglePlayReviewPlugin.class.getSimpleName();
    /**
     * 评审结果回调监听器
     */
    private OnReviewFlowListener mListener;
    /**
     * 游戏角色信息
     */
    private Role mRole;

    @Override
    public void onApplicationInit(Application application, InitConfig config) {
    }

    @Override
    public void onLocaleInitComplete(Application application, InitConfig config) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onTokenVerifySuccess(String token) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onSyncServerConfig(ServerConfig config) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void launch(final Activity activity, Role role, OnReviewFlowListener listener) {
        // Without an activity nothing is stored and no event is sent, so the listener is never
        // called.
        if (activity == null) {
            return;
        }

        this.mListener = listener;
        this.mRole = role;
        // 跟踪开始上报事件
        GameHubEventTracker.getInstance().onRoleEvent(activity, "start_review", mRole, null);

        // The same manager must be passed on to launchReviewFlow, which uses it for the second
        // request.
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        // 向 GooglePlay 服务发送请求，以获取应用内评论流程的信息包
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // For a successful run the events go in this order: start_review,
                // get_review_info_success, start_review_flow, review_flow_success.
                if (task.isSuccessful()) {
                    GameHubEventTracker.getInstance().onRoleEvent(activity, "get_review_info_success", mRole, null);
                    GameHubLogger.getInstance().d(TAG, "获取应用内评价信息成功");
                    // 获取信息包，弹出评论流程对话框
                    ReviewInfo reviewInfo = task.getResult();
                    launchReviewFlow(activity, manager, reviewInfo);
                } else {
                    // 获取信息包时发生错误，上报失败事件
                    GameHubLogger.getInstance().d(TAG, "获取应用内评价信息错误");
                    trackFailEvent(activity, task, "get_review_info_fail");
                }
            }
        });
    }

    private void launchReviewFlow(Activity activity, ReviewManager manager, ReviewInfo reviewInfo) {
        GameHubLogger.getInstance().d(TAG, "开始弹出应用内评价弹框");
        // 跟踪开始上报事件
        GameHubEventTracker.getInstance().onRoleEvent(activity, "start_review_flow", mRole, null);
        // The activity hosts the review UI, and the listener fires only after this second task
        // succeeds.
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // 流程已完成，但这不一定意味着对话框已显示，或者真实的评论流程中有任何交互。
                if (task.isSuccessful()) {
                    GameHubLogger.getInstance().d(TAG, "应用内评价流程处理成功");
                    GameHubEventTracker.getInstance().onRoleEvent(activity, "review_flow_success", mRole, null);
                    // 回调成功方法
                    if (mListener != null) {
                        mListener.onComplete();
                    }
                } else {
                    GameHubLogger.getInstance().d(TAG, "应用内评价流程处理失败");
                    trackFailEvent(activity, task, "review_flow_fail");
                }
            }
        });
    }

    /**
     * 跟踪失败事件
     */
    private void trackFailEvent(Activity activity, Task task, String eventName) {
        // Builds the event payload: an error key holding the exception message, which may be null,
        // plus an errorCode key as a decimal string when the exception carries a Play Core error
        // code. With no exception the event is sent with an empty map.
        Map<String, String> data = new HashMap<>();
        Exception exception = task.getException();
        if (exception != null) {
            // 错误信息
            String msg = exception.getMessage();
            // Reads the exception from the task a second time; it is the same non-null exception
            // checked above.
            GameHubLogger.getInstance().d(TAG, "错误信息：" + task.getException().getMessage());
            data.put("error", msg);

            if (exception instanceof RuntimeExecutionException) {
                // 自定义错误码
                int errorCode = ((RuntimeExecutionException) exception).getErrorCode();
                // For example, an error code of 2 is stored as the string "2".
                data.put("errorCode", errorCode + "");
            }
        }

        // 跟踪上报事件
        GameHubEventTracker.getInstance().onRoleEvent(activity, eventName, mRole, data);
    }
}
