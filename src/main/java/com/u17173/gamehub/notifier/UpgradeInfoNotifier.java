/*
 * Single callback that delivers the UpgradeInfo produced by an upgrade check.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.model.UpgradeInfo;

/**
 * 检查更新回调通知
 *
 */

public interface UpgradeInfoNotifier {

    void onComplete(UpgradeInfo info);
}
