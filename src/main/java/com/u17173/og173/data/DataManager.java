/*
 * Builds and holds the network layer as a singleton. init creates two EasyHttp clients, one for
 * the main API addressed by Env and one for the passport API addressed by PassportEnv, each with
 * its own signing interceptor and secret. Both clients share one retry controller and one response
 * listener, and each service object is bound to its client. getInstance returns null before init.
 * setAuthorization and logout change the token on both interceptors together, so the two APIs stay
 * in step.
 */
package com.u17173.og173.data;

import android.app.Application;

import com.u17173.easy.common.EasyString;
import com.u17173.http.EasyHttp;
import com.u17173.http.RequestOption;
import com.u17173.http.ResponseCallBackThread;
import com.u17173.http.ssl.SSLSocketFactoryCreator;
import com.u17173.http.ssl.TrustHostnameVerifier;
import com.u17173.og173.config.InitConfig;
import com.u17173.og173.data.remote.BillingServiceImpl;
import com.u17173.og173.data.remote.CommonServiceImpl;
import com.u17173.og173.data.remote.ConfigServiceImpl;
import com.u17173.og173.data.remote.UserServiceImpl;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.util.UrlUtil;
import com.u17173.passport.PassportService;
import com.u17173.passport.PassportServiceImpl;
import com.u17173.passport.data.PassportEnv;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DataManager {

    private static DataManager sDataManager;
    private OG173Interceptor mOG173Interceptor;
    private OG173Interceptor mPassportInterceptor;
    private UserService mUserService;
    private ConfigService mConfigService;
    private BillingService mBillingService;
    private PassportService mPassportService;
    private CommonService mCommonService;

    private DataManager(Application application, InitConfig initConfig) {
        // Both clients get 10-second connect and read timeouts and deliver callbacks on the main
        // thread.
        RequestOption requestOption = new RequestOption.Builder()
                .connectTimeout(10 * 1000)
                .readTimeout(10 * 1000)
                .callBackThread(ResponseCallBackThread.MAIN_THREAD)
                .build();

        Env env = initConfig.getEnv();
        PassportEnv passportEnv = initConfig.getPassportEnv();

        // Two separate sign libraries: the first signs with the app secret and the second with the
        // passport secret, so each host's requests are signed with their own key.
        EasyG173Lib g173Lib = new EasyG173Lib();
        g173Lib.init(application, initConfig);
        // This constructor reads the app id from OG173's InitConfig, so OG173 must already hold
        // its config before DataManager.init runs.
        mOG173Interceptor = new OG173Interceptor(application, g173Lib);

        EasyG173Lib passportLib = new EasyG173Lib();
        passportLib.init(application, initConfig, initConfig.getPassportAppSecret());
        mPassportInterceptor = new OG173Interceptor(application, passportLib, initConfig.getPassportAppId());

        OG173ResponseListener listener = new OG173ResponseListener();

        EasyHttp easyHttp = createEasyHttp(application, env.getBaseUrl(), env.getBackupBaseUrl(), requestOption, mOG173Interceptor);
        EasyHttp passportEasyHttp = createEasyHttp(application, passportEnv.getBaseUrl(), passportEnv.getBackupBaseUrl(), requestOption, mPassportInterceptor);

        // Built from the main client and then attached to both clients.
        OG173RetryController ctr = new OG173RetryController(easyHttp);

        easyHttp.setRetryController(ctr);
        passportEasyHttp.setRetryController(ctr);

        easyHttp.addResponseListener(listener);
        passportEasyHttp.addResponseListener(listener);

        mUserService = new UserServiceImpl(easyHttp);
        mConfigService = new ConfigServiceImpl(easyHttp);
        mBillingService = new BillingServiceImpl(easyHttp);
        // The flag is true only for OVERSEAS_DEV, which is what env 0 or any unknown code gives.
        mPassportService = new PassportServiceImpl(passportEasyHttp, passportEnv == PassportEnv.OVERSEAS_DEV);
        mCommonService = new CommonServiceImpl(passportEasyHttp, easyHttp);
    }

    /**
     * Configures one client. A backup base URL is added only when non-empty, and the hostname
     * verifier receives the host of the base URL plus, if present, the backup host. The given
     * interceptor then signs the client's requests.
     */
    private EasyHttp createEasyHttp(
            Application application, String baseUrl, String backupBaseUrl, RequestOption option, OG173Interceptor og173Interceptor
    ) {
        EasyHttp easyHttp = new EasyHttp(application, baseUrl, option);
        if (EasyString.isNotEmpty(backupBaseUrl)) {
            easyHttp.addBackupBaseUrl(backupBaseUrl);
        }

        easyHttp.setSSLSocketFactory(SSLSocketFactoryCreator.createDefault());
        List<String> list = new ArrayList<>(2);
        String host = UrlUtil.getHost(baseUrl);
        list.add(host);
        if (EasyString.isNotEmpty(backupBaseUrl)) {
            list.add(UrlUtil.getHost(backupBaseUrl));
        }
        easyHttp.setHostnameVerifier(new TrustHostnameVerifier(list));
        easyHttp.addInterceptor(og173Interceptor);
        easyHttp.setHttpDnsUseStrategy(1);
        // Reads the logger's debug flag once, when the client is built.
        easyHttp.setDebug(OG173Logger.getInstance().isDebug());
        return easyHttp;
    }

    /**
     * 解析 url 中的 host, 解析失败时返回空字符串.
     */
    private String getHost(String url) {
        try {
            URL urlResult = new URL(url);
            String host = urlResult.getHost(); // 获取主机地址
            return host;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static DataManager getInstance() {
        return sDataManager;
    }

    public static void init(Application application, InitConfig initConfig) {
        sDataManager = new DataManager(application, initConfig);
    }

    public BillingService getBillingService() {
        return mBillingService;
    }

    public CommonService getCommonService() {
        return mCommonService;
    }

    public ConfigService getConfigService() {
        return mConfigService;
    }

    public PassportService getPassportService() {
        return mPassportService;
    }

    public UserService getUserService() {
        return mUserService;
    }

    /**
     * Clears the token on both interceptors, so neither client adds an Authorization header
     * afterwards.
     */
    public void logout() {
        mOG173Interceptor.cleanAuth();
        mPassportInterceptor.cleanAuth();
    }

    /**
     * The same token goes to both interceptors, and each adds it as the Authorization header on
     * its client's requests.
     */
    public void setAuthorization(String token) {
        mOG173Interceptor.setAuth(token);
        mPassportInterceptor.setAuth(token);
    }
}
