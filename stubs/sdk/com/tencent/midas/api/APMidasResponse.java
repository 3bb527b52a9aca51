/* Stand-in for Tencent Midas (payments): the answer to a payment. resultCode 0 paid, -1 failed, 2 cancelled. */
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public String resultMsg;
    public int realSaveNum;
    public int payChannel;
    public int payState;
    public int provideState;
    public String extendInfo;
    public String payReserve1;
    public String payReserve2;
    public String payReserve3;
}
