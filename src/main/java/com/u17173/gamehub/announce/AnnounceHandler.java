/*
 * Fetches announcements for the current channel and shows them in an AnnounceDialog. It also turns
 * certain 422 error bodies into a one-message dialog. Both paths end in
 * showAnnouncementDialog(List), which posts to the main thread and opens the dialog over whatever
 * activity EasyActivity reports as alive. A failed fetch is ignored silently.
 */
package com.u17173.gamehub.announce;

import android.app.Activity;
import android.text.TextUtils;

import com.u17173.easy.common.EasyActivity;
import com.u17173.gamehub.MainThreadController;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.model.AnnounceResult;
import com.u17173.gamehub.data.model.Announcement;
import com.u17173.og173.data.model.Result;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnnounceHandler {

    /**
     * Same key AnnounceDialog reads to pick its colour theme.
     */
    public static final String DIALOG_STYLE = "dialog_style";

    public static void getAnnouncement() {
        DataManager.getInstance().getDataService().announcement(GameHubExtend.getInstance().getChannelId(), new ResponseCallback<AnnounceResult>() {
            @Override
            public void onSuccess(Response<AnnounceResult> response) {
                // A null or empty list shows no dialog.
                List<Announcement> announcements = response.getModel().data;
                if (announcements != null && announcements.size() > 0) {
                    // Puts channel-specific entries before all-channel ones. AnnounceDialog shows
                    // the list from the end backwards, so all-channel announcements are displayed
                    // first.
                    Collections.sort(announcements, new Comparator<Announcement>() {
                        @Override
                        public int compare(Announcement a1, Announcement a2) {
                            if (a1.isAllChannel) {
                                return 1;
                            }
                            if (a2.isAllChannel) {
                                return -1;
                            }
                            return 0;
                        }
                    });

                    // Only the text of each announcement is passed on to the dialog.
                    List<String> contents = new ArrayList<>();
                    for (Announcement announcement : announcements) {
                        contents.add(announcement.announcement);
                    }
                    showAnnouncementDialog(contents);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    /**
     * Parses the error body of a failed request into a Result; returns null if conversion throws.
     */
    public static Result getResult(ResponseException exception) {
        Result result = null;
        try {
            result = EasyJson.toModel(exception.getError(), Result.class);
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void handleResponseTips(ResponseException exception) {
        Result result = getResult(exception);
        if (result == null) return;
        // The HTTP status is checked first, then the Result's own code; only a 422 with code -36,
        // -38, -39 or -44 shows the message.
        int code = exception.getCode();
        switch (code) {
            case 422:
                switch (result.code) {
                    case -36:
                    case -38:
                    case -39:
                    case -44:
                        showAnnouncementDialog(result.message);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    private static void showAnnouncementDialog(String content) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(content)) return;
        List<String> contents = new ArrayList<>();
        contents.add(content);
        showAnnouncementDialog(contents);
    }

    private static void showAnnouncementDialog(final List<String> announcements) {
        if (announcements == null || announcements.size() <= 0) return;
        // The dialog is built on the main thread, as Android UI requires, and the alive activity
        // is looked up when the task runs, not when it is posted.
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = EasyActivity.getInstance().getAliveActivity();
                // With no live activity the announcement is dropped, not queued.
                if (activity != null) {
                    AnnounceDialog announceDialog = AnnounceDialog.newInstance(activity, announcements);
                    announceDialog.show();
                }
            }
        });
    }

}
