package com.u17173.og173.model;

/**
 * Fields are public and read directly. currency stays "USD" unless the caller sets another code.
 */
public class Order {

    /** 接入游戏指定的订单号 */
    public String cpOrderId;

    /** 区服 ID */
    public String zoneId;

    /** 区服名称 */
    public String zoneName;

    /** 角色 ID */
    public String roleId;

    /** 角色名称 */
    public String roleName;

    /** 商品 ID */
    public String goodsId;

    /** 商品数量 */
    public int goodsCount;

    /** 商品名称 */
    public String goodsName;

    /** 支付金额 */
    public double amount;

    /** 接入游戏指定的自定义回调数据 */
    public String passBackParams;

    /**
     * ISO 4217 货币代码。
     */
    public String currency = "USD";

    public String context;

    /** 交易单品 ID */
    public String gameGoodsId;
}
