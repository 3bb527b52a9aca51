/*
 * Rewrites each outgoing request: it adds timestamp, nonce and app_id to the parameters, signs the
 * key-sorted parameters through G173Lib, and attaches the Authorization, User-Agent,
 * Accept-Language and Time-Zone headers. The Authorization value lives in mAuth, which setAuth
 * sets and cleanAuth clears, and intercept reads it on every call.
 */
package com.u17173.gamehub.data;

import android.app.Application;

import com.u17173.easy.common.EasyLanguage;
import com.u17173.game.solib.G173Lib;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.util.DeviceUtil;
import com.u17173.gamehub.util.TimeUtil;
import com.u17173.gamehub.util.TimeZoneUtil;
import com.u17173.http.Interceptor;
import com.u17173.http.Request;
import com.u17173.http.util.StringUtil;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * gamehub 请求拦截器
 */
public class GameHubInterceptor implements Interceptor {

    private G173Lib mLib;
    private String mAndroidId;
    private String mAuth;
    private int mEnv;
    private String mSecret;

    public GameHubInterceptor(Application app, G173Lib lib, int env, String secret) {
        mLib = lib;
        mAndroidId = DeviceUtil.getAndroidId(app);
        mEnv = env;
        mSecret = secret;
    }

    private String getAcceptLanguage() {
        Locale loc = Locale.getDefault();

        String lang = loc.getLanguage();
        String region = loc.getCountry();

        return lang + "-" + region;
    }

    /**
     * Concatenates the Android ID, the current millis and a random number below 10000, then cuts
     * the result to 32 characters or pads it with x. For example, a 16-char ID plus 13 digits of
     * millis plus 4 random digits gives 33 characters, so the last random digit is cut.
     */
    private String getNonce() {
        final int length = 32;

        StringBuilder builder = new StringBuilder(mAndroidId);
        builder.append(System.currentTimeMillis());
        builder.append(new Random().nextInt(10000));

        if (builder.length() > 32) {
            return builder.substring(0, length);
        }

        // 不足 32 位时用 x 补齐
        if (builder.length() < length) {
            int len = length - builder.length();
            for (int i = 0; i < len; i++) {
                builder.append("x");
            }
        }

        return builder.toString();
    }

    /**
     * 清扫授权。
     */
    public void cleanAuth() {
        mAuth = null;
    }

    @Override
    synchronized public Request intercept(Request request) {
        Request.Builder builder = new Request.Builder(request);

        // 参数
        Map<String, Object> params = new TreeMap<>();
        // The TreeMap keeps keys sorted, which fixes the order of the signing string. A caller
        // parameter named timestamp, nonce or app_id is overwritten just below.
        if (request.getParams() != null && request.getParams().size() > 0) {
            params.putAll(request.getParams());
        }

        // 时间戳
        params.put("timestamp", TimeUtil.getCurrentTimeSecondValue());

        // 随机字符
        params.put("nonce", getNonce());

        // 应用 ID
        params.put("app_id", GameHub.getInstance().getAppId());
        builder.params(params);

        // ----------------------------------- 签名

        // 不参与签名计算的参数
        final String PARAM_EXTRA = "extra";

        // Keys and values are joined with no separators, in key order, skipping extra. For
        // example, app_id=5, nonce=n and timestamp=9 give app_id5noncentimestamp9.
        StringBuilder builderSign = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!entry.getKey().equals(PARAM_EXTRA)) {
                builderSign.append(entry.getKey());
                builderSign.append(entry.getValue());
            }
        }

        // 签名
        String sign = mLib.sign(mEnv, request.getPath(), builderSign.toString(), mSecret);

        params.put("sign", sign);
        // ----------------------------------- 签名

        if (mAuth != null) {
            builder.addHeader("Authorization", mAuth);
        }

        // ua
        String ua = UserAgent.getInstance().getValue();
        if (StringUtil.isNotEmpty(ua)) {
            String timeSecond = TimeUtil.getTimeSecond();

            // The header becomes ua+seconds+signature, where the signature covers ua followed by
            // that same seconds string. The header is omitted when the UA value is empty.
            ua = ua + "+" + timeSecond + "+" + mLib.signUa(mEnv, ua + timeSecond);

            builder.addHeader("User-Agent", ua);
        }

        // 海外版本附加语言头
        if (GameHub.getInstance().getEnv().isOverseas()) {
            builder.addHeader("Accept-Language", EasyLanguage.getAcceptLanguage());
        }

        // 时区头
        String timeZone = TimeZoneUtil.getTimeZone();
        builder.addHeader("Time-Zone", timeZone);

        return builder.Build();
    }

    /**
     * 设置授权信息。
     */
    public void setAuth(String auth) {
        mAuth = auth;
    }


}
