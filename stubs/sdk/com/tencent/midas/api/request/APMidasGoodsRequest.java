/* Stand-in for Tencent Midas: a goods payment by a goods token. */
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String prodcutId;
    public String goodsTokenUrl;
}
