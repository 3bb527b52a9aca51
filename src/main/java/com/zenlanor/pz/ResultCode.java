/*
 * Holds int codes passed back with callbacks, grouped by the hundreds digit: 1xx payment, 2xx
 * logout, 3xx login, 4xx init, 5xx exit, 6xx user switching, 7xx payment history and 8xx goods.
 * The 11xx to 14xx range covers host checks, anti-addiction, plugin and deep-link results,
 * permissions, channel extensions and real-name certification. Every result code here is distinct.
 */
package com.zenlanor.pz;

/**
 * 返回结果码
 */
public final class ResultCode {
    // 支付结果码
    public static final int PAY_SUCCESS = 100;
    public static final int PAY_FAILED = 101;
    public static final int PAY_CANCEL = 102;
    public static final int PAY_ORDER_FAILED = 103;
    public static final int PAY_ORDER_VERIFY_FAILED = 104;
    public static final int SWITCH_USER_SUCCESS = 600;
    public static final int SWITCH_USER_FAILED = 601;

    /**
     * The environment modes form their own set, using the small values 0 to 2, and are not result
     * codes.
     */
    public static final int MODE_RELEASE = 0; // 正式环境
    public static final int MODE_DEBUG = 1; // 测试环境
    public static final int MODE_PRERELEAS = 2; // 预发布环境
    public static final int INIT_SUCCESS = 400;
    public static final int INIT_FAILED = 401;
    public static final int EXIT_GAME = 500;
    public static final int EXIT_GAME_DIALOG = 501;
    public static final int LOGIN_SUCCESS = 300;
    public static final int LOGIN_FAILED = 301;
    public static final int LOGIN_CANCEL = 302;
    public static final int LOGOUT = 200;

    public static final int GOODS_SUCCESS = 800;
    public static final int GOODS_FAILED = 801;
    public static final int CERTIFICATE_SUCCESS = 1401;// 实名认证成功
    public static final int CERTIFICATE_FAILED = 1402;// 未实名认证
    public static final int PAY_HISTORY_SUCCESS = 700;
    public static final int PAY_HISTORY_FAILED = 701;
    public static final int HOST_SUCCESS = 1101;// HOST验证成功

    public static final int HOST_FAILED = 1102;// HOST验证失败

    public static final int AUTH_SUCCESS = 1103;// 防沉迷验证

    /**
     * 全部授予
     */
    public static final int PERMISSION_SUCCESS = 1201;
    /**
     * 授权的权限未全选
     */
    public static final int PERMISSION_SUCCESS_PART= 1202;
    /**
     * 授权失败
     */
    public static final int PERMISSION_FAILED= 1203;
    /**
     * 授权失败，且勾选不再询问
     */
    public static final int PERMISSION_FAILED_ISFOREVER= 1204;
    /**
     * 授权失败，取消授权
     */
    public static final int PERMISSION_FAILED_CANCEL = 1205;

    /**
     * These two sit beside 1101 to 1103 in the 11xx range, so a new code there must avoid 1101 to
     * 1103, 1107 and 1108.
     */
    public static final int DEEP_LINK = 1108;

    public static final int PLUGIN_RESULT = 1107;

    public static final int CHANNEL_EXTEND_CALLBACK = 1301; //渠道扩展回调参数

}
