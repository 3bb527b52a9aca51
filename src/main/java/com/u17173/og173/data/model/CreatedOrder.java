/*
 * Payload returned when an order is created: a nested OrderInfo plus a URL read from the JSON
 * field fines_url into backPaymentUrl.
 */
package com.u17173.og173.data.model;

import com.u17173.json.JsonProperty;

public class CreatedOrder {
    public OrderInfo orderInfo;
    @JsonProperty("fines_url")
    public String backPaymentUrl;

    /**
     * The order_no field is read into tradeNo, so it is the server's order number and not the
     * game's own order id.
     */
    public static class OrderInfo {
        @JsonProperty("order_no")
        public String tradeNo;
        @JsonProperty("serial_no")
        public String serialNo;
        public String amount;
        public String uid;
    }
}
