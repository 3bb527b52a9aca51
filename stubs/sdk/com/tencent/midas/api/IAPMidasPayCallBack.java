/* Stand-in for Tencent Midas: receives the answer to a payment, or the request to log in first. */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
