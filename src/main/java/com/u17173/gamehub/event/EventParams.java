/*
 * Param keys for the error code and message in onResponseErrorEvent.
 */
package com.u17173.gamehub.event;

public interface EventParams {
    String ERROR_CODE = "errorCode";
    String ERROR_MESSAGE = "errorMessage";
}
