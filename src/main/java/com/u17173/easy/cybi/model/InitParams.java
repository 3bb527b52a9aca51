/*
 * Collects init inputs from the caller. env defaults to 1, businessIdentifier defaults to a fixed
 * code, and debug defaults to false.
 */
package com.u17173.easy.cybi.model;

public class InitParams {
    // 游戏 id
    public String gameId;
    public boolean debug;
    // 渠道号
    public String gameChannel;
    /**
     * 环境标识
     */
    public int env = 1;
    /**
     * 业务标识
     */
    public String businessIdentifier = "MBI001";
}
