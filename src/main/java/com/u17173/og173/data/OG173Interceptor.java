/*
 * For each outgoing request, builds a sorted copy of the parameters and adds timestamp, nonce and
 * app_id. It then signs the concatenated keys and values together with the request path through
 * EasyG173Lib. Finally it rebuilds the request with auth, User-Agent, language and time-zone
 * headers. The token set through setAuth is read on every request until cleanAuth clears it.
 */
package com.u17173.og173.data;

import android.app.Application;

import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyString;
import com.u17173.easy.common.EasyTimeZone;
import com.u17173.http.Interceptor;
import com.u17173.http.Request;
import com.u17173.og173.OG173;
import com.u17173.og173.util.DeviceIdUtil;
import com.u17173.og173.util.TimeUtil;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 网络请求拦截器，添加请求头通用字段并对请求进行签名.
 */
public class OG173Interceptor implements Interceptor {

    private String mAppId;
    private EasyG173Lib mSignLib;
    private String mAuth;
    private String mAndroidId;

    public OG173Interceptor(Application application, EasyG173Lib signLib) {
        mSignLib = signLib;
        mAppId = OG173.getInstance().getInitConfig().getAppId();
        mAndroidId = DeviceIdUtil.getQuickLoginId(application);
    }

    public OG173Interceptor(Application application, EasyG173Lib signLib, String appId) {
        mSignLib = signLib;
        mAppId = appId;
        mAndroidId = DeviceIdUtil.getQuickLoginId(application);
    }

    /**
     * Builds a 32-character nonce from the device id, then current millis, then a random number
     * under 10000, cut to 32 or padded with x. For example, a 16-character id plus 13 millis
     * digits plus 4 random digits gives 33 characters, trimmed to 32.
     */
    private String getNonce() {
        StringBuilder sb = new StringBuilder(mAndroidId);
        sb.append(System.currentTimeMillis());
        sb.append(new Random().nextInt(10000));
        if (sb.length() > 32) {
            return sb.substring(0, 32);
        }
        if (sb.length() < 32) {
            int len = 32 - sb.length();
            for (int i = 0; i < len; i++) {
                sb.append("x");
            }
        }
        return sb.toString();
    }

    public void cleanAuth() {
        mAuth = null;
    }

    @Override
    public synchronized Request intercept(Request request) {
        Request.Builder builder = new Request.Builder(request);

        // 添加签名信息.
        Map<String, Object> params = new TreeMap<>();
        if (request.getParams() != null && request.getParams().size() > 0) {
            params.putAll(request.getParams());
        }
        params.put("timestamp", TimeUtil.getCurrentTimeSecondValue());
        params.put("nonce", getNonce());
        params.put("app_id", mAppId);
        builder.params(params);

        StringBuilder paramsString = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            paramsString.append(entry.getKey()).append(entry.getValue());
        }
        // The signed string cannot include sign itself, since sign is put into the map only after
        // signing.
        String sign = mSignLib.sign(request.getPath(), paramsString.toString());
        params.put("sign", sign);


        // 添加授权信息.
        if (mAuth != null) {
            builder.addHeader("Authorization", mAuth);
        }
        // 添加User-Agent信息
        String userAgent = UserAgent.getInstance().getValue();
        if (EasyString.isNotEmpty(userAgent)) {
            String second = TimeUtil.getTimeSecond();
            // The header joins the agent, the current seconds and a signature over agent plus
            // seconds, with plus signs between them.
            builder.addHeader("User-Agent", userAgent + "+" + second + "+" + mSignLib.signUa(userAgent + second));
        }

        // 添加语言和时区
        builder.addHeader("Accept-Language", EasyLanguage.getAcceptLanguage());
        builder.addHeader("Time-Zone", EasyTimeZone.getTimeZone());
        return builder.Build();
    }

    public void setAuth(String auth) {
        mAuth = auth;
    }
}
