/*
 * Builds the HTTP client for uploads, aimed at initConfig.baseUrl. It has two connect retries, 10
 * s connect and read timeouts, callbacks on a worker thread, and a hostname verifier bound to the
 * base URL's host. Each request passes through a UserAgentInterceptor that adds a signed user
 * agent and locale headers; the signed user agent appears only after setUserAgentPrefix() gives it
 * a prefix. initialize() must run before getInstance(), which returns null until then.
 */
package com.u17173.easy.bi.data;

import android.app.Application;

import com.u17173.easy.bi.InitConfig;
import com.u17173.easy.bi.data.remote.HttpReportApi;
import com.u17173.easy.bi.util.UrlHostUtil;
import com.u17173.game.solib.G173LibNative;
import com.u17173.http.EasyHttp;
import com.u17173.http.RequestOption;
import com.u17173.http.ResponseCallBackThread;
import com.u17173.http.ssl.SSLSocketFactoryCreator;
import com.u17173.http.ssl.TrustHostnameVerifier;

public class DataManager {

    public static DataManager instance;

    public final UserAgentInterceptor userAgentInterceptor;
    public final EasyHttp http;
    public final RemoteApi remoteApi;

    public DataManager(Application application, InitConfig initConfig) {
        // 初始化native签名库
        G173LibNative.init(application);

        // 初始化http
        RequestOption options = new RequestOption.Builder()
                .connectRetryTimes(2)
                .callBackThread(ResponseCallBackThread.WORK_THREAD)
                .connectTimeout(10 * 1000)
                .readTimeout(10 * 1000)
                .build();
        http = new EasyHttp(application, initConfig.baseUrl, options);
        // 用户代理拦截器
        userAgentInterceptor = new UserAgentInterceptor(G173LibNative.getInstance());
        http.addInterceptor(userAgentInterceptor);

        // 设置http dns使用策略
        http.setHttpDnsUseStrategy(2);

        // 使用系统默认的SSLSocketFactory
        http.setSSLSocketFactory(SSLSocketFactoryCreator.createDefault());

        // 按baseUrl的主机名校验
        http.setHostnameVerifier(new TrustHostnameVerifier(UrlHostUtil.getHost(initConfig.baseUrl)));
        http.setDebug(initConfig.debug);
        // Uploads go through the RemoteApi interface, so callers never depend on EasyHttp
        // directly.
        remoteApi = new HttpReportApi(http);
    }

    public static void initialize(Application application, InitConfig initConfig) {
        instance = new DataManager(application, initConfig);
    }

    public static DataManager getInstance() {
        return instance;
    }

    public RemoteApi getRemoteApi() {
        return remoteApi;
    }

    public void setUserAgentPrefix(String prefix) {
        userAgentInterceptor.setUserAgentPrefix(prefix);
    }
}
