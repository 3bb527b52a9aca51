/*
 * Builds, on each init call, one EasyHttp client and the DataService that wraps it. The client
 * gets a backup base URL, a hostname whitelist taken from both URLs, the signing interceptor, the
 * response listener and the retry controller. getInstance returns null until init has run, and a
 * second init replaces the instance and its client. The constructor reads env, appSecret and debug
 * from GameHub.getInstance().getInitConfig(), so GameHub must hold its init config first.
 */
package com.u17173.gamehub.data;

import android.app.Application;

import com.u17173.game.solib.G173Lib;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.data.env.Env;
import com.u17173.gamehub.data.remote.DataServiceImpl;
import com.u17173.og173.util.UrlUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.Interceptor;
import com.u17173.http.ssl.SSLSocketFactoryCreator;
import com.u17173.http.ssl.TrustHostnameVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据层统一管理对象。
 * <p>
 * DataManager 初始化并持有对象有 EasyHttp、数据服务等。
 * <p>
 * DataManager 只能通过 DataManager#getInstance 来获取，如果实例还没创建，则返回 null。
 * <p>
 * DataManager 实例通过 DataManager#init 创建。
 */
public class DataManager {

    private static DataManager sDataManager;

    private EasyHttp mEasyHttp;
    private DataService mDataService;
    private Interceptor mInterceptor;

    // 初始化 EasyHttp，DataServiceImpl

    private DataManager(Application app, Env env, G173Lib lib) {

        mEasyHttp = new EasyHttp(app, env.getBaseUrl());

        // 备用域名
        mEasyHttp.addBackupBaseUrl(env.getBackupBaseUrl());

        // 主域名与备用域名，用于主机名校验
        List<String> whitelist = new ArrayList<>(2);
        // The hostname verifier receives only these two hosts, derived from the primary and backup
        // URLs of the env argument.
        whitelist.add(UrlUtil.getHost(env.getBaseUrl()));
        whitelist.add(UrlUtil.getHost(env.getBackupBaseUrl()));

        // tls 配置
        mEasyHttp.setSSLSocketFactory(SSLSocketFactoryCreator.createDefault());
        mEasyHttp.setHostnameVerifier(new TrustHostnameVerifier(whitelist));
        mEasyHttp.setHttpDnsUseStrategy(1);

        // gamehub 请求拦截器 GameHubInterceptor
        mInterceptor = new GameHubInterceptor(app, lib, GameHub.getInstance().getInitConfig().env, GameHub.getInstance().getInitConfig().appSecret);
        // The interceptor takes its env and appSecret for signing from GameHub's init config, not
        // from the env argument passed to this constructor.
        mEasyHttp.addInterceptor(mInterceptor);

        // 响应监听 GamehubResponseListener
        mEasyHttp.addResponseListener(new GamehubResponseListener());

        // The retry controller gets this same client, so its time-sync request also passes through
        // the interceptor and listener added above.
        mEasyHttp.setRetryController(new GameHubRetryController(mEasyHttp));

        // 调试模式
        mEasyHttp.setDebug(GameHub.getInstance().getInitConfig().debug);

        // 初始化 DataServiceImpl，只能通过数据管理类 DataManager 获取。
        mDataService = new DataServiceImpl(mEasyHttp);

    }

    /**
     * 构造 DataManager 静态实例。
     *
     * @param app Application
     * @param env 环境配置
     * @param lib 签名库
     */
    public static void init(Application app, Env env, G173Lib lib) {
        sDataManager = new DataManager(app, env, lib);
    }

    public static DataManager getInstance() {
        return sDataManager;
    }

    public DataService getDataService() {
        return mDataService;
    }

    public EasyHttp getEasyHttp() {
        return mEasyHttp;
    }

}
