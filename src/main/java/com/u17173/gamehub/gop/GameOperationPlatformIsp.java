/*
 * Base class for channel adapters that gives a default for each optional extended function, so a
 * subclass overrides only what its channel provides. Each isSupport query defined here answers
 * false and each action here does nothing. getRealNameInfo and getChannelId return null, and
 * getPackId returns a fixed placeholder. The core GameOperationPlatform methods stay abstract.
 */
package com.u17173.gamehub.gop;

import android.app.Activity;

import com.u17173.gamehub.data.model.InAppGoodsInfo;
import com.u17173.gamehub.extend.MobileBindCallback;
import com.u17173.gamehub.extend.QueryGoodsCallback;
import com.u17173.gamehub.extend.RealNameInfoCallback;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.RealNameInfo;
import com.u17173.gamehub.notifier.UpgradeInfoNotifier;

import java.util.List;

public abstract class GameOperationPlatformIsp implements GameOperationPlatform {

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getPackId() {
        return "unknown";
    }

    @Override
    public void authRealName(Activity activity, boolean force, RealNameInfoCallback callback) {
        // do nothing.
    }

    @Override
    public boolean isSupportAuthRealName() {
        return false;
    }

    @Override
    public RealNameInfo getRealNameInfo() {
        return null;
    }

    @Override
    public boolean isBindMobile() {
        return false;
    }

    @Override
    public boolean isSupportBindMobile() {
        return false;
    }

    @Override
    public void bindMobile(Activity activity, boolean force, MobileBindCallback callback) {
        // do nothing.
    }

    @Override
    public boolean isSupportFloatMenu() {
        return false;
    }

    @Override
    public void showFloatMenu(Activity activity) {
        // do nothing.
    }

    @Override
    public void hideFloatMenu(Activity activity) {
        // do nothing.
    }

    @Override
    public void showPrivacyAgreement() {
        // do nothing.
    }

    @Override
    public boolean isSupportShowAgreement() {
        return false;
    }

    @Override
    public void showUserAgreement() {
        // do nothing.
    }

    @Override
    public boolean isSupportQueryInAppGoodsLocal() {
        return false;
    }

    @Override
    public void queryInAppGoodsLocal(Activity activity, List<InAppGoodsInfo> goodsInfoList, QueryGoodsCallback<InAppGoods> callback) {
        // do nothing.
    }

    @Override
    public boolean isSupportShowAccountManage() {
        return false;
    }

    @Override
    public void showAccountManage(Activity activity) {
        // do nothing
    }

    @Override
    public void scanCode(Activity activity) {
        // do nothing
    }

    @Override
    public boolean isSupportScanCode() {
        return false;
    }

    @Override
    public boolean isSupportGetChannelUpgradeInfo() {
        return false;
    }

    @Override
    public void getChannelUpgradeInfo(UpgradeInfoNotifier notifier) {
        // do nothing.
    }
}
