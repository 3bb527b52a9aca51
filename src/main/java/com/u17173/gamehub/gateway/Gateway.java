/*
 * Builds an HTTP client for the gateway service and fetches a GatewayResult from it. The
 * constructor configures the client only when both the gateway app secret and the gateway base URL
 * are non-empty. Otherwise mEasyHttp stays null, and every get call fails at once through the
 * callback. When configured, the client uses the base URL with an optional backup and accepts
 * hostnames only from those URLs' hosts. It also adds a GameHubInterceptor built from the init
 * config's env and app secret, and leaves retries to GameHubRetryController. get sends GET
 * /gateway with version, platform, channel and cmbi parameters and parses the JSON body.
 */
package com.u17173.gamehub.gateway;

import android.app.Application;

import com.u17173.easy.common.EasyPackageInfo;
import com.u17173.easy.common.EasyString;
import com.u17173.game.solib.G173Lib;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.data.GameHubInterceptor;
import com.u17173.gamehub.data.GameHubRetryController;
import com.u17173.og173.util.UrlUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.ModelConverter;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.ssl.SSLSocketFactoryCreator;
import com.u17173.http.ssl.TrustHostnameVerifier;
import com.u17173.json.EasyJson;

import java.util.ArrayList;
import java.util.List;

public class Gateway {

    /**
     * Null when isSupport was false at construction. get checks this before every request.
     */
    private EasyHttp mEasyHttp;

    public Gateway(Application application, G173Lib solib) {
        createEasyHttp(application, solib);
    }

    private void createEasyHttp(Application application, G173Lib solib) {
        // Leaves mEasyHttp null, so the missing configuration surfaces later as a failure in get,
        // not as an exception here.
        if (!isSupport()) {
            return;
        }
        String baseUrl = GameHub.getInstance().getEnv().getGatewayBaseUrl();
        String backupBaseUrl = GameHub.getInstance().getEnv().getGatewayBackupBaseUrl();

        mEasyHttp = new EasyHttp(application, baseUrl);

        if (EasyString.isNotEmpty(backupBaseUrl)) {
            mEasyHttp.addBackupBaseUrl(backupBaseUrl);
        }

        // Hosts the hostname verifier will accept. It holds one entry, or two when a backup URL is
        // set, mirroring the URLs registered above.
        List<String> hostList = new ArrayList<>();
        hostList.add(UrlUtil.getHost(baseUrl));
        if (EasyString.isNotEmpty(backupBaseUrl)) {
            hostList.add(UrlUtil.getHost(backupBaseUrl));
        }

        mEasyHttp.setSSLSocketFactory(SSLSocketFactoryCreator.createDefault());
        mEasyHttp.setHostnameVerifier(new TrustHostnameVerifier(hostList));
        mEasyHttp.setHttpDnsUseStrategy(1);
        // Built from the same init config that gates isSupport, so the app secret passed here is
        // known to be non-empty.
        GameHubInterceptor interceptor = new GameHubInterceptor(application, solib, GameHub.getInstance().getInitConfig().env, GameHub.getInstance().getInitConfig().gatewayAppSecret);
        mEasyHttp.addInterceptor(interceptor);
        // The retry controller gets the client itself, so it can act on that client.
        mEasyHttp.setRetryController(new GameHubRetryController(mEasyHttp));
        mEasyHttp.setDebug(GameHub.getInstance().getInitConfig().debug);
    }

    private boolean isSupport() {
        return EasyString.isNotEmpty(GameHub.getInstance().getInitConfig().gatewayAppSecret) && EasyString.isNotEmpty(GameHub.getInstance().getEnv().getGatewayBaseUrl());
    }

    public void get(ResponseCallback<GatewayResult> callback) {
        // The callback must be non-null here, since it is invoked directly.
        if (mEasyHttp == null) {
            callback.onFail(new UnsupportedOperationException("gateway config error"));
            return;
        }

        Request request = new Request.Builder()
                .path("/gateway")
                .method("GET")
                .addParam("app_version", EasyPackageInfo.getVersionName("0.0.0"))
                .addParam("platform", "android")
                .addParam("channel", GameHub.getInstance().getInitConfig().gopId)
                .addParam("cmbi", GameHub.getInstance().getInitConfig().cmbi)
                .Build();

        // Maps the JSON library's conversion error to the HTTP library's ModelConvertException,
        // which is the only type toModel may throw. The original cause is printed, not attached.
        ModelConverter<GatewayResult> modelConverter = new ModelConverter<GatewayResult>() {
            @Override
            public GatewayResult toModel(String body) throws ModelConvertException {
                try {
                    return EasyJson.toModel(body, GatewayResult.class);
                } catch (com.u17173.json.exception.ModelConvertException e) {
                    e.printStackTrace();
                    throw new ModelConvertException();
                }
            }
        };
        mEasyHttp.request(request, modelConverter, callback);
    }
}
