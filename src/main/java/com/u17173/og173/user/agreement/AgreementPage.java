/*
 * Shows a web page inside the page dialog with a single action button. initArguments takes the
 * address and an optional checked_type key from the arguments. initView sets up a transparent web
 * view with JavaScript and DOM storage on, limits its height in portrait, and loads the address
 * with a language parameter. The button reads agree when checked_type is given and back otherwise.
 * Either way it goes back with a bundle that holds checked_type set to true, or holds nothing.
 */
package com.u17173.og173.user.agreement;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.base.BasePresenter;

public class AgreementPage extends BasePage {
    private WebView mWebView;
    private Button mAction;
    private String mAgreeType;
    private String mUrl;

    public AgreementPage(PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter; the page handles everything itself.
        return null;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        mAgreeType = arguments.getString("checked_type");
        mUrl = arguments.getString("url");

        loadUrl();
    }

    private void loadUrl() {
        // loadUrl is called from both initArguments and initView. The null check makes the call
        // from initArguments do nothing when the view does not exist yet, and initView then
        // performs the load.
        if (mWebView == null) {
            return;
        }
        // Example: if mUrl ends in /terms, the request is /terms?lang= followed by the value from
        // EasyLanguage.getAcceptLanguage().
        String urlWithLang = mUrl + "?lang=" + EasyLanguage.getAcceptLanguage();
        mWebView.loadUrl(urlWithLang);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(android.view.View view) {
        super.initView(view);

        mWebView = (WebView) view.findViewById(EasyResources.getId(getActivity(), "webView"));
        mAction = (Button) view.findViewById(EasyResources.getId("btnAction"));

        resetWebViewHeight(mWebView);

        // Color 0 is fully transparent, so the dialog background shows through the page.
        mWebView.setBackgroundColor(0);

        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());

        loadUrl();

        // An empty or null checked_type gives a plain back button, and the result bundle stays
        // empty.
        if (EasyString.isNotEmpty(mAgreeType)) {
            mAction.setText(EasyResources.getString("og173_user_agree"));
        } else {
            mAction.setText(EasyResources.getString("og173_user_back"));
        }
        mAction.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(android.view.View v) {
                Bundle bundle = new Bundle();
                if (EasyString.isNotEmpty(mAgreeType)) {
                    bundle.putBoolean(mAgreeType, true);
                }
                back(bundle);
            }
        });
    }

    /**
     * 如果是竖屏， 将高度更新为屏幕高度的 70%
     */
    private void resetWebViewHeight(WebView webView) {
        // In landscape the layout height is left as it is.
        if (getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // Example: a screen 1920 px tall gives 1344. The cast drops the fraction, so 1001 px gives
        // 700.
        layoutParams.height = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.7);
        webView.setLayoutParams(layoutParams);
    }
}
