/*
 * Builds a billing id by joining an order's trade number and serial number as tradeNo_serialNo. It
 * recovers the trade number from such an id by taking the text before the first underscore, so
 * "T1_5" gives "T1".
 */
package com.u17173.og173.util;

import com.u17173.og173.data.model.CreatedOrder;

public class OrderUtil {

    public static String createBillingOrderId(CreatedOrder createdOrder) {
        return createdOrder.orderInfo.tradeNo + "_" + createdOrder.orderInfo.serialNo;
    }

    public static String getTradeNo(String transactionId) {
        String[] orderInfos = transactionId.split("_");
        return orderInfos[0];
    }
}
