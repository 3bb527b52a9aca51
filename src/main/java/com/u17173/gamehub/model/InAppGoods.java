package com.u17173.gamehub.model;

/**
 * 内购商品
 */
public class InAppGoods extends Goods {

    /** 内购商品格式化后的价格字符串，如：US$1.00 */
    public String formattedPrice;
    /** 内购商品原始价格（微单位），如：990000 */
    public long priceAmountMicros;
    /** 内购商品货币代码，如：USD */
    public String priceCurrencyCode;
    /** 内购商品货币符号，如：US$ */
    public String priceCurrencySymbol;
}
