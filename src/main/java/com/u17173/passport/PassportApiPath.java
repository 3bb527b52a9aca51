/*
 * Holds the relative request paths of the passport HTTP API as string constants, each starting
 * with "/v1/" and carrying no host. The prefix of each constant's name (GET_, POST_, PUT_,
 * DELETE_) names an HTTP method, but the method actually used is decided by the code that makes
 * the request. Some paths share a stem, such as the QR login path and its status path, so matching
 * a path requires comparing the whole string rather than a prefix.
 */
package com.u17173.passport;

/**
 * Fields of an interface are implicitly public static final, and these are compile-time constants,
 * so their values are copied into the classes that use them. Because the interface has no
 * modifier, only classes in com.u17173.passport can reference it.
 */
interface PassportApiPath {

    // 撤销注销账号
    String GET_CANCEL_DELETE_ACCOUNT = "/v1/misc/cancelDelete";

    // 获取服务器配置
    String GET_SERVER_CONFIG = "/v1/config";

    // 检测用户名
    String GET_CHECK_USER = "/v1/misc/checkUsername";

    // 获取极验初始化数据
    String GET_GEETEST_INIT = "/v1/captcha/geetest";

    // 账号密码登录
    String POST_ACCOUNT_LOGIN = "/v1/account/login";

    // 邮箱密码登录
    String POST_EMAIL_LOGIN = "/v1/email/login";

    // 手机号验证码登录
    String POST_MOBILE_SMS_LOGIN = "/v1/mobile/login";

    // 游客登录（快速登录）
    String POST_QUICK_LOGIN = "/v1/quick/login";

    // 游客绑定账号
    String POST_BIND_ACCOUNT = "/v1/quick/bindAccount";

    // QQ登录
    String POST_QQ_LOGIN = "/v1/social/qq/login";

    // 微信登录
    String POST_WECHAT_LOGIN = "/v1/social/wechat/login";

    // 微博登录
    String POST_WEIBO_LOGIN = "/v1/social/weibo/login";

    // TapTap 登录
    String POST_TAP_TAP_LOGIN = "/v1/social/taptap/login";

    // 苹果登录
    String POST_APPLE_LOGIN = "/v1/social/apple/login";

    // 发送短信验证码
    String POST_SMS_CAPTCHA = "/v1/captcha/sms";

    // 邮箱注册
    String POST_EMAIL_REGISTER = "/v1/email/register";

    //邮箱绑定
    String POST_BIND_EMAIL = "/v1/email/bind";

    // 使用账号密码注册
    String POST_ACCOUNT_REGISTER = "/v1/account/register";

    // 获取用户信息
    String GET_USER = "/v1/user/info";

    // 验证用户信息
    String POST_VERIFY_ID_CARD = "/v1/user/idcard";

    // 恢复账号
    String POST_RESTORE_ACCOUNT = "/v1/user/recover";

    // 发送语音验证码
    String POST_VOICE_CAPTCHA = "/v1/captcha/voice";

    // 修改密码（原密码 方式）
    String POST_MODIFY_PASSWORD = "/v1/user/changePassword";

    // 修改密码（验证码 方式）
    String POST_MODIFY_PASSWORD_BY_CAPTCHA = "/v1/user/resetPassword";

    // 找回密码
    String POST_RESET_PASSWORD = "/v1/user/findPassword";

    // 一键绑定手机号
    String POST_BIND_MOBILE_ONE = "/v1/user/oneBindMobile";
    // 手机号一键登录
    String POST_ONE_LOGIN = "/v1/mobile/one";

    // 修改绑定手机号
    String POST_BIND_MOBILE_UPDATE = "/v1/user/updateMobile";
    // 校验已绑定手机号
    String POST_BOUND_MOBILE_CHECK = "/v1/user/checkMobile";

    /**
     * 绑定手机号接口
     */
    String POST_BIND_MOBILE = "/v1/user/bindMobile";

    // 发送邮箱验证码
    String POST_EMAIL_CAPTCHA = "/v1/captcha/email";

    // 刷新 Token
    String PUT_REFRESH_TOKEN = "/v1/auth/refresh";

    // 二维码登录
    String POST_QR_LOGIN = "/v1/qrcode/login";

    // 扫码登录状态
    String POST_QR_LOGIN_STATUS = "/v1/qrcode/login/status";

    // 登出账号
    String DELETE_LOGOUT = "/v1/auth/logout";

    // 注销账号
    String DELETE_ACCOUNT = "/v1/user/delete";

    //绑定 Facebook
    String POST_BIND_FACEBOOK = "/v1/social/facebook/bind";
    //解绑 Facebook
    String POST_UNBIND_FACEBOOK = "/v1/social/facebook/unbind";
    //Facebook 登录
    String POST_FACEBOOK_LOGIN = "/v1/social/facebook/login";

    //绑定 apple
    String POST_BIND_APPLE = "/v1/social/apple/bind";
    //解绑 apple
    String POST_UNBIND_APPLE = "/v1/social/apple/unbind";

    //绑定 google
    String POST_BIND_GOOGLE = "/v1/social/google/bind";
    //解绑 google
    String POST_UNBIND_GOOGLE = "/v1/social/google/unbind";
    //google 登录
    String POST_GOOGLE_LOGIN = "/v1/social/google/login";
}
