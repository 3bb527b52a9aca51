/*
 * Result of creating an order: the order id and its signature.
 */
package com.u17173.gamehub.data.model;

/**
 * 下单结果
 */
public class OrderResult {
    public String orderId;
    public String orderSign;
}
