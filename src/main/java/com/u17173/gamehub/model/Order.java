package com.u17173.gamehub.model;

import com.u17173.gamehub.GameHub;

/**
 * 游戏内生成的订单。
 */
public class Order {
    /** 游戏内订单 id */
    public String cpOrderId;
    /** 区服 id */
    public String zoneId;
    /** 区服名称 */
    public String zoneName;
    /** 角色 id */
    public String roleId;
    /** 角色名称 */
    public String roleName;
    /** GameHub 商品 id */
    public String goodsId;
    /** CP 商品 id */
    public String gameGoodsId;
    /** 商品名称 */
    public String goodsName;
    /** 商品数量 */
    public int goodsCount;
    /** 订单金额 */
    public double amount;
    /** 游戏侧传参数透传字段 */
    public String passBackParams;
    /** 货币 (国内为 CNY，海外为 USD)*/
    private final String currency = GameHub.getInstance().getEnv().isOverseas() ? "USD" : "CNY";

    /**
     * The currency is fixed when the Order is constructed: USD when GameHub's environment is
     * overseas, CNY otherwise. GameHub must be set up before any Order is created.
     */
    public String getCurrency() {
        return currency;
    }
}
