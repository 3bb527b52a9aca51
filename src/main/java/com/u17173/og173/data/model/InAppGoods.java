/*
 * Adds price data to Goods: a micros amount as a long, the currency code and symbol, and
 * ready-made price text.
 */
package com.u17173.og173.data.model;

public class InAppGoods extends Goods {
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String priceCurrencySymbol;
    public String formattedPrice;
}
