/*
 * Opens the community web page through a fluent chain: url() stores the link and returns a
 * ConfigBuilder, whose config() stores an InitConfig and returns a Starter, whose start() checks
 * the inputs and opens WebViewActivity with both values as extras. The link and config live in
 * static fields shared by the chain, so the calls must run in that order before start(). After a
 * successful launch start() clears both fields, so every launch needs the chain again. A failed
 * check shows a toast and leaves the fields as they were.
 */
package com.u17173.community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.u17173.web.InitConfig;
import com.u17173.web.config.DefaultConfigFactory;
import com.u17173.web.exception.MicroException;
import com.u17173.web.page.WebViewActivity;
import com.u17173.web.util.MicroLogger;
import com.u17173.web.util.ResUtil;
import com.u17173.web.util.ToastUtil;

/**
 * 微社区入口类, 使用会有两个步骤: 配置参数和启动
 */
public class EasyBbs {

    /**
     * Set by url() and read by start(); null again after a successful start().
     */
    private static String sUrl;
    private static InitConfig sInitConfig;

    /**
     * 设置微社区Web页面链接
     *
     * @param url 微社区Web页面链接
     * @return 配置构建器类的对象
     * @see ConfigBuilder
     * @see Starter
     */
    public static ConfigBuilder url(String url) {
        sUrl = url;
        return new ConfigBuilder();
    }

    /**
     * 初始化配置Builder类
     */
    public static class ConfigBuilder {

        /**
         * 配置 {@link InitConfig} 配置类
         *
         * @param config 配置参数
         * @return 启动器类的对象
         */
        public Starter config(InitConfig config) {
            sInitConfig = config;
            return new Starter();
        }
    }

    /**
     * 微社区页面启动类
     */
    public static class Starter {

        /**
         * 参数校验
         */
        private void check(Activity activity) {
            // The activity is checked first because the empty-url message below is read from the
            // activity's resources.
            if (activity == null || activity.isFinishing()) {
                throw new MicroException("Unknown Error!");
            }

            if (TextUtils.isEmpty(sUrl)) {
                throw new MicroException(ResUtil.getString(activity, "easy_web_error_empty_url"));
            }
            // A missing config is not an error, since config() may be skipped or given null; a
            // default config is filled in.
            if (sInitConfig == null) {
                sInitConfig = DefaultConfigFactory.createDefaultConfig();
                MicroLogger.d("使用默认初始化配置");
            }
        }

        /**
         * 在配置完初始化参数后要调用这个方法来启动微社区页面
         */
        public void start(Activity activity) {
            MicroLogger.init(activity);
            try {
                check(activity);
            } catch (MicroException e) {
                ToastUtil.show(activity, e.getMessage());
                MicroLogger.d("启动参数异常");
                return;
            }

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", sUrl);
            intent.putExtra("config", sInitConfig);
            intent.putExtra("sdk_version", "0.2.2");
            activity.startActivity(intent);
            MicroLogger.d("开始加载微社区Web页面");

            // 置空初始化配置，启动SDK后下次就需要重新再配置
            sInitConfig = null;
            sUrl = null;
        }
    }
}
