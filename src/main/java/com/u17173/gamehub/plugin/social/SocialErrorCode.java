package com.u17173.gamehub.plugin.social;

/**
 * 社交分享的错误码。
 * <p>PLATFORM_NOT_AVAILABLE 平台不可用
 * <p>UN_SUPPORT_PLATFORM 不支持的平台
 * <p>UN_SUPPORT_ACTION 不支持的请求事件
 * <p>UN_INTEGRATED_PLATFORM 还未进行平台的集成
 * <p>NETWORK_INVALID 网络状况错误
 * <p>PARAMS_ERROR 参数错误
 * <p>IMAGE_DOWNLOAD_ERROR 图片下载错误
 */
public class SocialErrorCode {
    /**
     * 平台不可用。
     */
    public static final int PLATFORM_NOT_AVAILABLE = -10000;
    /**
     * 不支持的平台。
     */
    public static final int UN_SUPPORT_PLATFORM = -10001;
    /**
     * 不支持的请求事件。
     */
    public static final int UN_SUPPORT_ACTION = -10002;
    /**
     * 还未进行平台的集成。
     */
    public static final int UN_INTEGRATED_PLATFORM = -10003;
    /**
     * 网络状况错误。
     */
    public static final int NETWORK_INVALID = -10004;
    /**
     * 参数错误。
     */
    public static final int PARAMS_ERROR = -10005;
    /**
     * 图片下载错误。
     */
    public static final int IMAGE_DOWNLOAD_ERROR = -10006;
}
