/*
 * Reports pre-registration handling as success, or as an error with a code and message.
 */
package com.u17173.og173;

public interface PreRegisterResultCallback {

    void onSuccess();

    void onError(int code, String msg);

}
