/*
 * Server response codes; a 401 makes the exception handler end the session.
 */
package com.u17173.og173.data.enumtype;

public interface ResponseCodeEnum {

    /**
     * token 已失效
     */
    int TOKEN_INVALID = 401;

    /**
     * 需要内测码
     */
    int BETA_CODE_NEED = 20005;

    int PAY_BACK_PAYMENT = 35001;

}
