/*
 * Plain holder of the start-up parameters handed to the SDK. The caller sets the public fields and
 * other code reads them through the getters; several have defaults, such as the pay-result toast
 * on, upload level 10 and online report points at 10, 30 and 60. The integer env is mapped two
 * ways, to an Env for the main API and to a PassportEnv for the passport API. Both mappings use
 * the same code table, so the two always name the same stage.
 */
package com.u17173.og173.config;

import com.u17173.og173.data.Env;
import com.u17173.passport.data.PassportEnv;

import java.util.List;

/**
 * 初始化参数对象.
 */
public class InitConfig {

    /**
     * 游戏 ID.
     */
    public String appId;

    /**
     * 游戏密钥.
     */
    public String appSecret;

    /**
     * 渠道包标识.
     */
    public String packId;

    /**
     * Google 登陆授权码
     */
    public String googleAuthToken;
    /**
     * 启动环境.
     */
    public int env;

    /**
     * 是否调试.
     */
    public boolean debug;

    /**
     * Same element type as plugins: each entry pairs a class name with a string parameter.
     */
    public List<ClassLoader> etps;

    /**
     * 扩展组件列表.
     */
    public List<ClassLoader> plugins;

    /**
     * 是否显示隐私政策弹窗
     */
    public boolean showPrivacyDialog = false;

    /**
     * 是否显示支付结果 Toast
     */
    public boolean showPayResultToast = true;
    /**
     * 上报级别
     */
    public int uploadLevel = 10;

    /**
     * 用户协议
     */
    public String userAgreementUrl = "https://www.publisher.example/about/sl/protocol.shtml";

    /**
     * 隐私政策
     */
    public String privacyAgreementUrl = "https://www.publisher.example/about/sl/privacy.shtml";

    public String dataReturnAgreementUrl = "";

    /**
     * 版本唯一标识
     */
    public String code = "o17173";

    public int purchaseUploadTimes = 5;
    /**
     * 各个在线时长后上报
     */
    public int[] onlineUploadTimes = new int[]{10, 30, 60};

    /**
     * Never assigned in this class, so the value getPackTimestamp returns is set nowhere here.
     */
    private long packTimestamp;
    public String onePassAppId;

    /**
     * 平台分配的 app id.
     */
    public String passportAppId;

    /**
     * 平台分配的 app secret.
     */
    public String passportAppSecret;

    /**
     * 预约商品 id
     */
    public String preRegisterSkuId;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Codes 1, 2 and 3 map to QA, DEMO and PRODUCT. Any other value, including the default 0,
     * gives DEV; for example, env = 5 returns Env.DEV.
     */
    public Env getEnv() {
        switch (env) {
            case 1: {
                return Env.QA;
            }
            case 2: {
                return Env.DEMO;
            }
            case 3: {
                return Env.PRODUCT;
            }
            default: {
                return Env.DEV;
            }
        }
    }

    /**
     * 获取包创建时间.
     *
     * @return 包创建时间.
     */
    public long getPackTimestamp() {
        return packTimestamp;
    }

    public String getPassportAppId() {
        return passportAppId;
    }

    public String getPassportAppSecret() {
        return passportAppSecret;
    }

    /**
     * Uses the same code table as getEnv, so env = 3 yields OVERSEAS_PRODUCT alongside
     * Env.PRODUCT, and unknown codes fall to OVERSEAS_DEV.
     */
    public PassportEnv getPassportEnv() {
        switch (env) {
            case 1: {
                return PassportEnv.OVERSEAS_QA;
            }
            case 2: {
                return PassportEnv.OVERSEAS_DEMO;
            }
            case 3: {
                return PassportEnv.OVERSEAS_PRODUCT;
            }
            default: {
                return PassportEnv.OVERSEAS_DEV;
            }
        }
    }

    public String getPreRegisterSkuId() {
        return preRegisterSkuId;
    }

    public int getUploadLevel() {
        return uploadLevel;
    }

    public boolean isShowPayResultToast() {
        return showPayResultToast;
    }

    /**
     * 类加载参数.
     */
    public static class ClassLoader {

        /**
         * 类名.
         */
        public String className;

        /**
         * 参数.
         */
        public String param;

    }
}
