/* Stand-in for Tencent Midas: what every payment request carries. */
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public String saveValue;
    public boolean isCanChange = true;
    public int resId;
    public final ExtendInfo extendInfo = new ExtendInfo();

    /** How the cashier shows the amount. */
    public static class ExtendInfo {
        public boolean isShowNum;
        public boolean isShowListOtherNum;
        public String unit;
    }
}
