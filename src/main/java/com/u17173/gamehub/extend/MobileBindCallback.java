/*
 * Single-method callback that receives a boolean result of a mobile binding check.
 */
package com.u17173.gamehub.extend;

public interface MobileBindCallback {
    void onResult(boolean bound);
}
