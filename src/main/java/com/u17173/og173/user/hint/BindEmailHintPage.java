/*
 * Shows a page that prompts the user to bind an email. The page's body text is rendered with one
 * phrase emphasized. The decline button closes the page, and the bind button starts another page.
 * When that page returns with a "refresh_user" flag, the current user is re-read, and this page
 * closes itself only if the user now has both social data and a non-empty email. Opening the page
 * also refreshes the quick-login time.
 */
package com.u17173.og173.user.hint;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.passport.model.User;

/**
 * 绑定邮箱提示页
 */
public class BindEmailHintPage extends BasePage<BindEmailContract.Presenter> implements BindEmailContract.View {

    public BindEmailHintPage(PageManager pageManager) {
        super(pageManager);
    }

    /**
     * Returns no presenter; the page's logic lives entirely in its view callbacks.
     */
    @Override
    public BindEmailContract.Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View root) {
        super.initView(root);

        TextView tvContent = root.findViewById(EasyResources.getId(getActivity(), "tvContent"));
        String content = EasyResources.getString("og173_user_bind_email_hint_content");
        String contentHighlight = EasyResources.getString("og173_user_bind_email_hint_content_focus");
        SpannableString spannableString = new SpannableString(content);
        // 设置字体加粗
        int contentHighlightIndex = content.indexOf(contentHighlight);
        // When the highlight phrase is missing from the content, the text is shown without
        // emphasis instead of passing a -1 index to setSpan.
        if (contentHighlightIndex != -1) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), contentHighlightIndex, contentHighlightIndex + contentHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), contentHighlightIndex, contentHighlightIndex + contentHighlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(spannableString);

        root.findViewById(EasyResources.getId(getActivity(), "btnUnbind")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                EventTracker.getInstance().onEvent(getActivity(), "绑定邮箱提示_点击暂不绑定");
                close();
            }
        });
        root.findViewById(EasyResources.getId(getActivity(), "btnBind")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                EventTracker.getInstance().onEvent(getActivity(), "绑定邮箱提示_点击绑定");
                // Opens another page through the base page's start call; its result comes back
                // through onBackResult.
                start(6);
            }
        });

        // Runs each time the view is initialized, not only on the first display.
        UserManager.getInstance().refreshQuickLoginTime();
    }

    /**
     * Every early return keeps the page open. It closes only when the argument bundle has the
     * "refresh_user" key, a current user exists, user.social is non-null, and user.email is
     * non-empty.
     */
    @Override
    public void onBackResult(Bundle args) {
        super.onBackResult(args);

        if (args == null) {
            return;
        }
        if (!args.containsKey("refresh_user")) {
            return;
        }
        final User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        // 已经绑定社交账号
        if (user.social == null) {
            // Returns when user.social is null, whatever the comment above says.
            return;
        }

        // 已经填写邮箱
        if (EasyString.isEmpty(user.email)) {
            // Returns when the email is empty; a non-empty email falls through to close().
            return;
        }

        close();
    }

}
