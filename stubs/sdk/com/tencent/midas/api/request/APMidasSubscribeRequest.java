/* Stand-in for Tencent Midas: a subscription (month or year card) payment. */
package com.tencent.midas.api.request;

public class APMidasSubscribeRequest extends APMidasBaseRequest {
    public String serviceCode;
    public String serviceName;
    public String productId;
    public String remark;
    public boolean autoPay;
}
