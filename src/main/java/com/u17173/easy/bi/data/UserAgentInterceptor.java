/*
 * Adds headers to each outgoing request: a signed User-Agent when a prefix is set, and accept
 * language, default language and time zone on every request.
 */
package com.u17173.easy.bi.data;

import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyString;
import com.u17173.easy.common.EasyTimeZone;
import com.u17173.easy.common.time.EasyServerTime;
import com.u17173.game.solib.G173Lib;
import com.u17173.http.Interceptor;
import com.u17173.http.Request;

public class UserAgentInterceptor implements Interceptor {

    public String userAgentPrefix; // 用户代理前缀
    public final G173Lib nativeLib;

    public UserAgentInterceptor(G173Lib nativeLib) {
        this.nativeLib = nativeLib;
    }

    public void setUserAgentPrefix(String prefix) {
        this.userAgentPrefix = prefix;
    }

    @Override
    public Request intercept(Request request) {
        Request.Builder builder = new Request.Builder(request);

        // With no prefix, as before privacy consent, no User-Agent header is added at all.
        if (EasyString.isNotEmpty(userAgentPrefix)) {
            String timeSecond = "" + EasyServerTime.getInstance().getServerTimeSecond();
            String originUa = userAgentPrefix + timeSecond;
            // 由native库对用户代理签名
            String sign = nativeLib.signUa(0, originUa);
            // The server time in seconds is signed together with the prefix and also sent in plain
            // text; for example, prefix abc at second 1700 gives abc+1700+ followed by the
            // signature of abc1700.
            String ua = userAgentPrefix + "+" + timeSecond + "+" + sign;
            builder.addHeader("User-Agent", ua);
        }

        builder.addHeader("Accept-Language", EasyLanguage.getAcceptLanguage());
        builder.addHeader("Default-Language", EasyLanguage.getDefaultLanguage());
        builder.addHeader("Time-Zone", EasyTimeZone.getTimeZone());

        return builder.Build();
    }
}
