/*
 * Configures the holder's WebView once in the constructor and routes its callbacks back through
 * the holder. Load results go to the status view, the bottom nav and WebViewHandler; fullscreen
 * video goes to the video container; file inputs go to FileChooserHandler; long presses go to
 * PictureSaveHandler. Downloads are sent to an external app, with a confirm dialog when not on
 * Wi-Fi. Navigation methods call WebView behind canGoBack/canGoForward checks. The holder is the
 * only shared state, and getWebView, getSDKVersion and getWebViewHandler must return usable
 * objects when the constructor runs.
 */
package com.u17173.web.page.web;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.u17173.web.event.EventTracker;
import com.u17173.web.util.MicroLogger;
import com.u17173.web.util.NetworkUtil;
import com.u17173.web.util.ResUtil;
import com.u17173.web.util.ToastUtil;

import java.text.DecimalFormat;

public class MicroWebViewImpl implements MicroWebView {

    private final WebPageHolder mPageHolder;

    public MicroWebViewImpl(final WebPageHolder holder) {
        mPageHolder = holder;
        WebView webView = holder.getWebView();
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        // 使用很宽的视图框架
        settings.setUseWideViewPort(true);
        // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        // 设置 DOM storage API 是否开启
        settings.setDomStorageEnabled(true);
        // 设置 database API 是否可用
        settings.setDatabaseEnabled(true);
        // 开启 JavaScript 支持
        settings.setJavaScriptEnabled(true);
        // 允许 WebView 访问文件系统
        settings.setAllowFileAccess(true);
        // 设置 WebView 的渲染性能
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置是否允许 JavaScript 打开窗口。此应用可用于执行 Javascript 的 window.open()。 缺省的是 false
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不允许 file URL 中的 JavaScript 访问任意来源的内容
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);

        // 不缓存 WebView 加载的数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置是否允许在安全的源（HTTPS）中加载不安全的来源（HTTP）内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 关闭安全浏览
            settings.setSafeBrowsingEnabled(false);
        }
        // Version tags are added before any load, so they go out with the first request.
        addVersionToUA(settings, holder.getSDKVersion());
        webView.setWebViewClient(new WebViewClient() {

            // Set by a main-frame error and read in onPageFinished, where the error branch resets
            // it, so each load is judged on its own.
            private boolean mIsError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();

                // Schemes such as "tel" go to an outside app with ACTION_VIEW; "https" starts with
                // "http" and falls through to WebView. True is returned even when no app starts,
                // so WebView never tries to load the URL itself.
                if (scheme != null && !scheme.isEmpty() && !scheme.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(request.getUrl());
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images or scripts are ignored; only a failed
                // main document marks the page as errored.
                if (request.isForMainFrame()) {
                    mIsError = true;
                    mPageHolder.getWebViewHandler().loadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Only the default handling runs, and WebViewClient's default cancels the request
                // on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // 上报 URL 缓存事件
                EventTracker.getInstance().reportCacheEvents(holder, mIsError);

                mPageHolder.hideLoading();
                showWebView(view);
                // Back/forward state is sent after every finished page, so the host's navigation
                // buttons match the history.
                mPageHolder.backForwardStatusChanged(view.canGoBack(), view.canGoForward());
                if (mPageHolder.getBottomNavScrollView() != null) {
                    mPageHolder.getBottomNavScrollView().notifyPageErrorStatus(mIsError);
                }
                // On error, the reload button hides the WebView and reloads it; showWebView fades
                // it back in on the next finish.
                if (mIsError) {
                    View.OnClickListener onReloadListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.setVisibility(View.GONE);
                            refresh();
                        }
                    };
                    mPageHolder.getMultiStatusView().error(onReloadListener);
                    mIsError = false;
                } else {
                    // success() clears the status view's error block before checkOrientation and
                    // loadSuccess run.
                    mPageHolder.getMultiStatusView().success();
                    mPageHolder.checkOrientation();
                    mPageHolder.getWebViewHandler().loadSuccess();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The fullscreen video view is placed in the holder's container, and
                // onHideCustomView empties that container again.
                mPageHolder.getVideoContainerView().setVisibility(View.VISIBLE);
                mPageHolder.getVideoContainerView().addView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                mPageHolder.getVideoContainerView().setVisibility(View.GONE);
                mPageHolder.getVideoContainerView().removeAllViews();//removeAllViews()移除视频播放容器里面所有的子view
                super.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView the callback will be answered later through
                // FileChooserHandler; without a handler the default behaviour runs.
                if (mPageHolder.getFileChooserHandler() != null) {
                    mPageHolder.getFileChooserHandler().onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    return true;
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the URL and size are used; the user agent, content disposition and MIME
                // type are ignored.
                handleDownload(url, contentLength);
            }
        });


        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return PictureSaveHandler.check(holder); // 由外控制返回值
            }
        });

        // Handed to WebViewHandler after all clients and listeners are attached.
        mPageHolder.getWebViewHandler().setup(webView);
        // Reports the starting back/forward state before any page has loaded.
        mPageHolder.backForwardStatusChanged(webView.canGoBack(),webView.canGoForward());
    }

    @Override
    public void loadUrl(String url) {
        mPageHolder.getWebView().loadUrl(url);
    }

    @Override
    public void back() {
        if (!mPageHolder.getWebView().canGoBack()) {
            return;
        }
        mPageHolder.getWebView().goBack();
    }

    @Override
    public void ahead() {
        if (!mPageHolder.getWebView().canGoForward()) {
            return;
        }
        mPageHolder.getWebView().goForward();
    }

    @Override
    public void refresh() {
        mPageHolder.getWebView().reload();
    }

    @Override
    public void backGame() {
        mPageHolder.getWebViewHandler().backGame();
    }

    @Override
    public void destroy() {
        // The handler gets the WebView first, while it is still attached and not yet destroyed.
        mPageHolder.getWebViewHandler().destroy(mPageHolder.getWebView());

        ViewParent baseParent = mPageHolder.getWebView().getParent();
        // removeAllViews removes every child of that parent, not only this WebView.
        if (baseParent != null) {
            ((ViewGroup) baseParent).removeAllViews();
        }

        mPageHolder.getWebView().destroy();
        // An id of -1 never matches in notifySavePictureSuccess, so this shows no toast.
        PictureSaveHandler.notifySavePictureSuccess(mPageHolder.getActivity(), -1);
    }

    private void showWebView(WebView webView) {
        // An already visible WebView is left alone, so the fade runs only when the view was
        // hidden, as after a reload click.
        if (webView == null || webView.getVisibility() == View.VISIBLE) {
            return;
        }
        webView.setVisibility(View.VISIBLE);

        // Fades alpha from 0 to 1 over 800 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(webView, "alpha", 0f, 1f);
        anim.setDuration(800);
        anim.start();
    }

    /**
     * 处理文件下载, 非 WiFi 网络下先弹窗确认
     */
    private void handleDownload(final String url, long size) {
        final Context context = mPageHolder.getWebView().getContext();
        if (context == null) {
            return;
        }
        // A size of zero or less, meaning an unknown length, puts an empty string into the dialog
        // message.
        String length = size > 0 ? formatFileSize(size) : "";

        // On Wi-Fi the download starts at once; on other networks OK starts it and Cancel only
        // closes the dialog.
        if (NetworkUtil.isWifi(context)) {
            actualDownload(url);
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(ResUtil.getString(context, "easy_web_dialog_download_title"))
                    .setMessage(ResUtil.getString(context, "easy_web_download_by_mobile_network", length))
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   actualDownload(url);
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * Divides by 1024, 1048576 or 1073741824 for KB, MB and GB, with two decimals: 1536 gives
     * "1.50KB", 5242880 gives "5.00MB" and 500 gives "500.00B"; zero returns "0B".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (size == 0) {
            return wrongSize;
        }
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * The download is handed to a browsable ACTION_VIEW activity; if none exists, a toast is shown
     * instead of letting the exception escape.
     */
    private void actualDownload(String url) {
        Context context = mPageHolder.getWebView().getContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(context, ResUtil.getString(context, "easy_web_error_activity_not_found"));
        }
    }

    /**
     * With version "3.1", " Micro_Web_Version/0.2.4 SDK_Version/3.1" is added to the default
     * agent; a null or empty version adds only the first tag. Any exception leaves the agent as it
     * was.
     */
    private void addVersionToUA(WebSettings webSettings, String version) {
        try {
            String oldUA = webSettings.getUserAgentString();
            MicroLogger.d("Micro web version: " + "0.2.4");
            String ext = oldUA + " Micro_Web_Version/0.2.4";
            if (!TextUtils.isEmpty(version)) {
                MicroLogger.d("SDK version: " + version);
                ext = ext + " SDK_Version/" + version;
            }
            webSettings.setUserAgentString(ext);
        } catch (Exception e) {
        }
    }

}
