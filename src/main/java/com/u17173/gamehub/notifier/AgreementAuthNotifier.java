/*
 * Callback pair telling whether the user agreed or rejected the agreement.
 */
package com.u17173.gamehub.notifier;

/**
 * 协议授权回调通知。
 */
public interface AgreementAuthNotifier  {
    void onAgree();
    void onReject();
}
