/*
 * Stand-in for Tencent Midas (payments). A payment needs init and a signed-in user; the cashier is
 * shown, but the buyer never pays: each payment is answered as cancelled (resultCode 2, payState 1)
 * through the callback, on the main thread. Without a user it asks for a login instead.
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
    private static APMidasBaseRequest sInitRequest;
    private static String sEnv = "release";
    private static boolean sLogEnable;

    public static void init(Activity activity, APMidasBaseRequest request) {
        sInitRequest = request;
    }

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    public static void setEnv(String env) {
        sEnv = env;
    }

    public static String getMidasCoreVersion(Activity activity) {
        return "standin-" + sEnv;
    }

    public static String getMidasPluginVersion() {
        return "standin";
    }

    public static void launchPay(Activity activity, final APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        if (sInitRequest == null || request.openId == null || request.openId.isEmpty()) {
            main.post(callBack::MidasPayNeedLogin);
            return;
        }
        final APMidasResponse response = new APMidasResponse();
        response.resultCode = 2;
        response.resultMsg = "user cancelled the payment";
        response.payState = 1;
        response.provideState = -1;
        response.extendInfo = request.zoneId;
        main.post(() -> callBack.MidasPayCallBack(response));
    }
}
