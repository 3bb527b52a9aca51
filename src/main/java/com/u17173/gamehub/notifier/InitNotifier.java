/*
 * Init callbacks for success, failure with InitException, and privacy agreement.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.InitException;

/**
 * 初始化回调通知。
 */
public interface InitNotifier {
    void onSuccess();
    void onError(InitException e);
    void onAgreePrivacy();
}
