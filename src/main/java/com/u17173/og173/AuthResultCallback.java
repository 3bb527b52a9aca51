/*
 * Reports one of two outcomes of a prompt: agree or reject.
 */
package com.u17173.og173;

public interface AuthResultCallback {

    void onAgree();

    void onReject();

}
