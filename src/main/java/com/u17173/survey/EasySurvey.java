/*
 * Opens a survey page in WebViewActivity after checking the arguments, and keeps the caller's
 * SurveyCallback in a process-wide singleton so that later survey events can reach it. start
 * validates the activity, URL and role. On failure it shows a toast with the error message and
 * returns. Otherwise it builds an InitConfig carrying the role and launches the activity. The
 * callback field is replaced on each start, so only the most recent caller is notified.
 */
package com.u17173.survey;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.u17173.web.InitConfig;
import com.u17173.web.config.Role;
import com.u17173.web.exception.MicroException;
import com.u17173.web.page.WebViewActivity;
import com.u17173.web.util.ResUtil;
import com.u17173.web.util.ToastUtil;

public class EasySurvey {
    private static EasySurvey instance;
    private EasySurvey() {

    }
    public static EasySurvey getInstance() {
        if (instance == null) {
            synchronized (EasySurvey.class) {
                if (instance == null) {
                    instance = new EasySurvey();
                }
            }
        }

        return instance;
    }
    /**
     * Package-private so that SurveyService can read it; it may be null, and every reader checks
     * for null.
     */
    SurveyCallback callback;
    private static void checkArguments(Activity activity, String url, Role role) {
        if (activity == null || activity.isFinishing()) {
            // A finishing activity is rejected the same way as a null one.
            throw new MicroException("Unknown Error!");
        }

        if (TextUtils.isEmpty(url)) {
            throw new MicroException(ResUtil.getString(activity, "easy_web_error_empty_url"));
        }

        if (role == null) {
            throw new MicroException(ResUtil.getString(activity, "easy_survey_error_empty_role"));
        }
    }

    public static void start(Activity activity, String url, Role role, SurveyCallback callback) {
        try {
            checkArguments(activity, url, role);
        } catch (MicroException e) {
            ToastUtil.show(activity, e.getMessage());
            return;
        }
        InitConfig.Builder builder = new InitConfig.Builder()
                .role(role);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("config", builder.build());
        // The handler is passed by class name rather than as an instance.
        intent.putExtra("web_handler", SurveyWebViewHandler.class.getName());
        intent.putExtra("disable_cover_toolbar", true);
        intent.putExtra("prefix", "survey");
        activity.startActivity(intent);
        EasySurvey.getInstance().callback = callback;
    }

}
