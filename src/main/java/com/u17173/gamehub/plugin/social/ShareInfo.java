/*
 * Holds the parameters of one share request: the text, card title and link, summary, image given
 * as a URL, path or Bitmap, music, web page, tag and video path. Instances are made only through
 * Builder, whose setters each return the builder so calls can be chained. build copies every
 * builder field into a new ShareInfo, which exposes them only through getters. Every field is
 * optional, and any field not set stays null.
 */
package com.u17173.gamehub.plugin.social;

import android.graphics.Bitmap;

/**
 * 图片、图文、视频分享的参数。
 * <p>text 文字
 * <p>title 微信分享卡片标题
 * <p>titleUrl 微信分享卡片标题跳转的链接
 * <p>summary 微信分享卡片文案
 * <p>imageUrl 本地图片地址或者网络图片地址
 * <p>imagePath 图片路径
 * <p>imageData 图片数据
 * <p>musicUrl 音乐的全路径地址
 * <p>webPageUrl 网页链接
 * <p>tag 标签
 * <p>videoPath	视频路径
 */
public class ShareInfo {

    /**
     * 文字。
     */
    private String text;

    /**
     * 微信分享卡片标题。
     */
    private String title;
    /**
     * 微信分享卡片标题跳转的链接。
     */
    private String titleUrl;
    /**
     * 微信分享卡片文案。
     */
    private String summary;
    /**
     * 本地图片地址或者网络图片地址。
     */
    private String imageUrl;
    /**
     * 本地图片地址。
     */
    private String imagePath;
    /**
     * 图片数据。
     */
    private Bitmap imageData;
    /**
     * 音乐的全路径地址。
     */
    private String musicUrl;
    /**
     * 网页链接。
     */
    private String webPageUrl;
    /**
     * 标签。
     */
    private String tag;
    /**
     * 视频路径。
     */
    private String videoPath;

    /**
     * Returns the Bitmap reference set on the builder; the object itself is shared, not
     * duplicated.
     */
    public Bitmap getImageData() {
        return imageData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    /**
     * Private, so Builder is the only way to create an instance. The assignments copy the
     * builder's current values, so later builder calls do not change an object already built.
     */
    private ShareInfo(Builder builder) {
        text = builder.text;
        title = builder.title;
        titleUrl = builder.titleUrl;
        summary = builder.summary;
        imageUrl = builder.imageUrl;
        imagePath = builder.imagePath;
        imageData = builder.imageData;
        musicUrl = builder.musicUrl;
        webPageUrl = builder.webPageUrl;
        tag = builder.tag;
        videoPath = builder.videoPath;
    }

    /**
     * A builder can be reused because each build call snapshots whatever is set at that moment.
     * For example, build, then title("b"), then build again yields two objects whose titles differ
     * while their other fields match.
     */
    public static final class Builder {
        /**
         * 文字。
         */
        private String text;
        /**
         * 微信分享卡片标题。
         */
        private String title;
        /**
         * 微信分享卡片标题跳转的链接。
         */
        private String titleUrl;
        /**
         * 微信分享卡片文案。
         */
        private String summary;
        /**
         * 本地图片地址或者网络图片地址。
         */
        private String imageUrl;
        /**
         * 本地图片地址。
         */
        private String imagePath;
        /**
         * 图片数据。
         */
        private Bitmap imageData;
        /**
         * 音乐的全路径地址。
         */
        private String musicUrl;
        /**
         * 网页链接。
         */
        private String webPageUrl;
        /**
         * 标签。
         */
        private String tag;
        /**
         * 视频路径。
         */
        private String videoPath;

        /**
         * Setting a field twice keeps the last value, and null is accepted and clears an earlier
         * value.
         */
        public Builder imageData(Bitmap val) {
            imageData = val;
            return this;
        }

        public Builder imagePath(String val) {
            imagePath = val;
            return this;
        }

        public Builder imageUrl(String val) {
            imageUrl = val;
            return this;
        }

        public Builder musicUrl(String val) {
            musicUrl = val;
            return this;
        }

        public Builder summary(String val) {
            summary = val;
            return this;
        }

        public Builder tag(String val) {
            tag = val;
            return this;
        }

        public Builder text(String val) {
            text = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder titleUrl(String val) {
            titleUrl = val;
            return this;
        }

        public Builder videoPath(String val) {
            videoPath = val;
            return this;
        }

        public Builder webPageUrl(String val) {
            webPageUrl = val;
            return this;
        }

        /**
         * Performs no checks, so an instance with no fields set is valid and returns null from
         * every getter.
         */
        public ShareInfo build() {
            return new ShareInfo(this);
        }
    }
}
