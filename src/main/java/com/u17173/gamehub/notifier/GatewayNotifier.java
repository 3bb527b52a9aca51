/*
 * Callback that receives a token on success or the error otherwise.
 */
package com.u17173.gamehub.notifier;

/**
 * 网关认证回调通知。
 */
public interface GatewayNotifier {
    void onSuccess(String token);
    void onError(Throwable error);
}
