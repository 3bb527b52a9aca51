/* Stand-in for Tencent Midas: a game-currency payment. */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
    public String reserv;
    public String acctType;
    public int gameLogo;
}
