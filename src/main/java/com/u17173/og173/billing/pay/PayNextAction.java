/*
 * Holds a post-payment action code with two optional string parameters.
 */
package com.u17173.og173.billing.pay;

public class PayNextAction {

    /**
     * 支付方式拉起后，之后下一步的操作标志.
     */
    public int code;

    public PayNextAction(int code) {
        this.code = code;
    }

    /**
     * 提示信息.
     */
    public String params1;

    /**
     * 备用字段，如回跳支付地址.
     */
    public String params2;
}
