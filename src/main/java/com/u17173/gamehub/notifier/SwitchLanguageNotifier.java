/*
 * Single callback signalling that a language switch has finished.
 */
package com.u17173.gamehub.notifier;

/**
 * 切换语言回调通知。
 */
public interface SwitchLanguageNotifier {
    void onComplete();
}
