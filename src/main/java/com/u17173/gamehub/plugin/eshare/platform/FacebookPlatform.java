/*
 * Shares images, web links and local videos to Facebook through the Facebook SDK's ShareDialog and
 * reports the outcome to a SocialActionListener. Text and music requests are rejected at once with
 * UN_SUPPORT_ACTION. Image, link and video shares build SDK content, look up an alive Activity and
 * hand both to share(), which checks canShow, registers a callback on the CallbackManager and
 * shows the dialog. The result reaches that callback only when the host forwards onActivityResult
 * here. Image URLs are downloaded first, and shareImage is re-entered with the Bitmap.
 */
package com.u17173.gamehub.plugin.eshare.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyString;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.plugin.SocialPluginIsp;
import com.u17173.gamehub.plugin.eshare.util.DownloadImageTask;
import com.u17173.gamehub.plugin.social.Platform;
import com.u17173.gamehub.plugin.social.ShareInfo;
import com.u17173.gamehub.plugin.social.SocialActionListener;
import com.u17173.gamehub.plugin.social.SocialErrorCode;
import com.u17173.gamehub.view.GProgressDialog;

import java.io.File;
import java.io.IOException;

public class FacebookPlatform extends SocialPluginIsp {

    private static final String TAG = "FacebookPlatform";
    /**
     * Request code under which share() registers its Facebook callback.
     */
    private static final int FACEBOOK_REQUEST_CODE = 874647;

    /**
     * 在 onActivityResult 中处理分享回调
     */
    private final CallbackManager mCallbackManager;

    public FacebookPlatform() {
        // Created once per instance; ESharePlugin makes a new instance for each share call, so
        // each share has its own manager.
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void shareText(Platform platform, ShareInfo info, SocialActionListener listener) {
        // Facebook SDK不支持分享文字
        listener.onError(Platform.FACEBOOK, SocialErrorCode.UN_SUPPORT_ACTION, new UnsupportedOperationException("not support text share"));
    }

    @Override
    public void shareImage(Platform platform, ShareInfo info, SocialActionListener listener) {
        // Source precedence: a non-empty image URL wins and returns early to download. Next comes
        // a non-empty file path decoded with BitmapFactory, then in-memory Bitmap data. With none
        // of them the listener gets PARAMS_ERROR.
        SharePhoto.Builder builder = new SharePhoto.Builder();
        // 分享网络图片，先下载成Bitmap，再提交分享
        if (EasyString.isNotEmpty(info.getImageUrl())) {
            GameHubLogger.getInstance().d(TAG, "share image url:" + info.getImageUrl());
            shareImageUrl(platform, info.getImageUrl(), listener);
            return;
        }

        // 分享图片文件
        if (EasyString.isNotEmpty(info.getImagePath())) {
            GameHubLogger.getInstance().d(TAG, "share image path:" + info.getImagePath());
            builder.setBitmap(BitmapFactory.decodeFile(info.getImagePath()));
        }

        // 分享图片Bitmap数据
        else if (info.getImageData() != null) {
            GameHubLogger.getInstance().d(TAG, "share image data");
            builder.setBitmap(info.getImageData());
        }

        // 如果没有图片数据直接返回
        else {
            listener.onError(Platform.FACEBOOK, SocialErrorCode.PARAMS_ERROR, new IllegalArgumentException("image field is null"));
            return;
        }

        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
        contentBuilder.addPhoto(builder.build());
        // The Activity is needed to construct the ShareDialog; without one, the photo content
        // built above is discarded and UN_SUPPORT_ACTION is reported.
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            // 没有可用的 Activity，无法弹出分享对话框
            listener.onError(Platform.FACEBOOK, SocialErrorCode.UN_SUPPORT_ACTION, new IllegalStateException("no alive activity"));
            return;
        }
        share(activity, contentBuilder.build(), listener);
    }

    /**
     * Shows a progress dialog on the alive Activity while DownloadImageTask fetches the URL. The
     * callback dismisses it, then either reports IMAGE_DOWNLOAD_ERROR for a null Bitmap or
     * re-enters shareImage. Errors here carry the caller's platform value rather than
     * Platform.FACEBOOK.
     */
    private void shareImageUrl(final Platform platform, final String url, final SocialActionListener listener) {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            listener.onError(platform, SocialErrorCode.UN_SUPPORT_ACTION, new IllegalStateException("no alive activity"));
            return;
        }
        final GProgressDialog progress = new GProgressDialog(activity);
        progress.show();
        // 下载网络图片
        DownloadImageTask imageTask = new DownloadImageTask(new DownloadImageTask.DownloadImageCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                // 如果图片下载完毕，创建一个 ShareInfo
                progress.dismiss();
                if (bitmap == null) {
                    listener.onError(platform, SocialErrorCode.IMAGE_DOWNLOAD_ERROR, new IOException("image download error:" + url));
                } else {
                    // The new ShareInfo sets only imageData, so the re-entry takes the Bitmap
                    // branch instead of downloading again; the other fields of the original
                    // request are not carried over.
                    ShareInfo shareInfo = new ShareInfo.Builder().imageData(bitmap).build();
                    shareImage(platform, shareInfo, listener);
                }
            }
        });
        imageTask.execute(url);
    }

    @Override
    public void shareMusic(Platform platform, ShareInfo info, SocialActionListener listener) {
        // Facebook SDK不支持分享音乐
        listener.onError(Platform.FACEBOOK, SocialErrorCode.UN_SUPPORT_ACTION, new UnsupportedOperationException("not support music share"));
    }

    @Override
    public void shareWebPage(Platform platform, ShareInfo info, SocialActionListener listener) {
        // A non-empty text becomes the link's hashtag rather than body text, and the web page URL
        // becomes the content URL.
        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();
        if (EasyString.isNotEmpty(info.getText())) {
            contentBuilder.setShareHashtag(new ShareHashtag.Builder().setHashtag(info.getText()).build());
        }
        GameHubLogger.getInstance().d(TAG, "share web page url:" + info.getWebPageUrl());
        contentBuilder.setContentUrl(Uri.parse(info.getWebPageUrl()));
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            // 没有可用的 Activity，无法弹出分享对话框
            listener.onError(Platform.FACEBOOK, SocialErrorCode.UN_SUPPORT_ACTION, new IllegalStateException("no alive activity"));
            return;
        }
        share(activity, contentBuilder.build(), listener);
    }

    /**
     * Final step shared by image, link and video shares. If the SDK reports it cannot show this
     * content, the listener gets UN_SUPPORT_ACTION and no callback is registered.
     */
    private void share(Activity activity, ShareContent<?, ?> content, final SocialActionListener listener) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // 判断Facebook SDK是否支持分享
        if (!shareDialog.canShow(content)) {
            GameHubLogger.getInstance().d(TAG, "share can not show");
            listener.onError(Platform.FACEBOOK, SocialErrorCode.UN_SUPPORT_ACTION, new UnsupportedOperationException());
            return;
        }

        // Maps SDK outcomes onto the listener: success to onComplete, cancel to onCancel with code
        // 0, and error to PLATFORM_NOT_AVAILABLE. These fire only after onActivityResult passes
        // the result to mCallbackManager.
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                GameHubLogger.getInstance().d(TAG, "share success");
                listener.onComplete(Platform.FACEBOOK);
            }

            @Override
            public void onCancel() {
                GameHubLogger.getInstance().d(TAG, "share cancel");
                listener.onCancel(Platform.FACEBOOK, 0);
            }

            @Override
            public void onError(FacebookException e) {
                GameHubLogger.getInstance().d(TAG, "share error:" + e.getMessage());
                listener.onError(Platform.FACEBOOK, SocialErrorCode.PLATFORM_NOT_AVAILABLE, e);
            }
        }, FACEBOOK_REQUEST_CODE);
        // AUTOMATIC leaves the choice of dialog mode to the SDK.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    @Override
    public void shareVideo(Platform platform, ShareInfo info, SocialActionListener listener) {
        // getVideoPath must be non-null, since new File(null) throws NullPointerException; the
        // file is shared by its local file Uri.
        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(Uri.fromFile(new File(info.getVideoPath())))
                .build();
        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .build();
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            // 没有可用的 Activity，无法弹出分享对话框
            listener.onError(Platform.FACEBOOK, SocialErrorCode.UN_SUPPORT_ACTION, new IllegalStateException("no alive activity"));
            return;
        }
        share(activity, content, listener);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Feeds the result to the CallbackManager, which dispatches it to the callback registered
        // in share().
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
