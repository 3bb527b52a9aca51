/*
 * Singleton facade that gives callers the channel platform's extra features by passing nearly
 * every call straight to the GameOperationPlatform supplied at init. The channel id is the
 * exception: it is read from GameHub's init config, not from the platform. init must run before
 * getInstance, which otherwise returns null, and each later init replaces the instance. The
 * two-argument queryInAppGoodsLocal chains two asynchronous steps: it fetches the channel's goods
 * list from the data service, passes that list to the platform's local query, and then reports the
 * outcome to both the caller's callback and the event tracker.
 */
package com.u17173.gamehub.extend;

import android.app.Activity;
import android.content.Context;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.model.InAppGoodsInfo;
import com.u17173.gamehub.data.model.ListResult;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.gop.GameOperationPlatform;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.RealNameInfo;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.notifier.UpgradeInfoNotifier;
import com.u17173.gamehub.util.NetworkUtil;
import com.u17173.gamehub.util.ResUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;

import java.util.HashMap;
import java.util.List;

public class GameHubExtend implements GopExtendFunction {

    /**
     * Set only by init. It stays null until init is called and is replaced on every later call.
     */
    private static GameHubExtend sExtendFunction;

    /**
     * Target of every delegated call except getChannelId. It is fixed for the life of this
     * instance.
     */
    private GameOperationPlatform mGop;

    private GameHubExtend(GameOperationPlatform gop) {
        mGop = gop;
    }

    public static GameHubExtend getInstance() {
        return sExtendFunction;
    }

    public static void init(GameOperationPlatform gop) {
        sExtendFunction = new GameHubExtend(gop);
    }

    @Override
    public String getChannelId() {
        // Reads gopId from GameHub's init config, so the value does not depend on mGop.
        return GameHub.getInstance().getInitConfig().gopId;
    }

    @Override
    public String getPackId() {
        return mGop.getPackId();
    }

    @Override
    public String getChannelVersion() {
        return mGop.getChannelVersion();
    }

    @Override
    public boolean isSupportCustomerService() {
        return mGop.isSupportCustomerService();
    }

    @Override
    public void startCustomerService(Activity activity, Role role, int rank, HashMap<String, String> ext) {
        mGop.startCustomerService(activity, role, rank, ext);
    }

    @Override
    public boolean isSupportShowAccountManage() {
        return mGop.isSupportShowAccountManage();
    }

    @Override
    public void showAccountManage(Activity activity) {
        mGop.showAccountManage(activity);
    }

    @Override
    public boolean isSupportAuthRealName() {
        return mGop.isSupportAuthRealName();
    }

    @Override
    public void authRealName(Activity activity, boolean force, RealNameInfoCallback callback) {
        mGop.authRealName(activity, force, callback);
    }

    @Override
    public RealNameInfo getRealNameInfo() {
        return mGop.getRealNameInfo();
    }

    @Override
    public boolean isSupportShowAgreement() {
        return mGop.isSupportShowAgreement();
    }

    @Override
    public void showPrivacyAgreement() {
        mGop.showPrivacyAgreement();
    }

    @Override
    public void showUserAgreement() {
        mGop.showUserAgreement();
    }

    @Override
    public boolean isSupportFloatMenu() {
        return mGop.isSupportFloatMenu();
    }

    @Override
    public void showFloatMenu(Activity activity) {
        mGop.showFloatMenu(activity);
    }

    @Override
    public void hideFloatMenu(Activity activity) {
        mGop.hideFloatMenu(activity);
    }

    @Override
    public boolean isSupportBindMobile() {
        return mGop.isSupportBindMobile();
    }

    @Override
    public boolean isBindMobile() {
        return mGop.isBindMobile();
    }

    @Override
    public void bindMobile(Activity activity, boolean canSkip, MobileBindCallback callback) {
        mGop.bindMobile(activity, canSkip, callback);
    }

    @Override
    public boolean isSupportGetChannelUpgradeInfo() {
        return mGop.isSupportGetChannelUpgradeInfo();
    }

    @Override
    public void getChannelUpgradeInfo(UpgradeInfoNotifier notifier) {
        mGop.getChannelUpgradeInfo(notifier);
    }

    @Override
    public void onFinishGuide(Context context, Role role) {
        mGop.onFinishGuide(context, role);
    }

    @Override
    public boolean isSupportScanCode() {
        return mGop.isSupportScanCode();
    }

    @Override
    public void scanCode(Activity activity) {
        mGop.scanCode(activity);
    }

    @Override
    public boolean isSupportQueryInAppGoodsLocal() {
        return mGop.isSupportQueryInAppGoodsLocal();
    }

    @Override
    public void queryInAppGoodsLocal(Activity activity, List<InAppGoodsInfo> skuIds, QueryGoodsCallback<InAppGoods> callback) {
        mGop.queryInAppGoodsLocal(activity, skuIds, callback);
    }

    /**
     * 查询SKU
     * <p>
     * 该方法先从服务端获取当前渠道的SKU信息，然后调用gop的
     * {@link GameOperationPlatform#queryInAppGoodsLocal(Activity, List, QueryGoodsCallback)}接口查询对应的SKU的信息
     *
     * <p>
     * 该方法是异步方法，结果通过回调返回
     *
     * @param activity 当前上下文
     * @param callback 查询结果回调
     */
    public void queryInAppGoodsLocal(final Activity activity, final QueryGoodsCallback<InAppGoods> callback) {
        // Step one: ask the server for the SKU list of the channel id taken from GameHub's config.
        // Nothing reaches the platform until this request succeeds.
        DataManager.getInstance().getDataService().getInAppGoodsInfo(getInstance().getChannelId(),
            new ResponseCallback<ListResult<InAppGoodsInfo>>() {

                @Override
                public void onSuccess(Response<ListResult<InAppGoodsInfo>> response) {
                    // Step two: hand the server's list (response.getModel().data) unchanged to the
                    // platform's local query. The wrapper callback below forwards the platform's
                    // answer to the caller.
                    mGop.queryInAppGoodsLocal(activity, response.getModel().data, new QueryGoodsCallback<InAppGoods>() {
                        @Override
                        public void onSuccess(List<InAppGoods> data) {
                            // With a null callback the result is dropped, and the event tracker is
                            // not notified either.
                            if (callback != null) {
                                callback.onSuccess(data);
                                // An empty message tells the tracker that the query succeeded.
                                GameHubEventTracker.getInstance().onSkuQueryResult(data, "");
                            }
                        }

                        @Override
                        public void onError(int error, String message) {
                            if (callback != null) {
                                callback.onError(error, message);
                                // A null list plus the platform's message records the failure.
                                GameHubEventTracker.getInstance().onSkuQueryResult(null, message);
                            }
                        }
                    });
                }

                @Override
                public void onFail(Throwable throwable) {
                    if (callback != null) {
                        // Stays 0 unless the failure is a ResponseException, so a connection error
                        // or any other exception reaches the caller with code 0.
                        int errorCode = 0;

                        String errorMessage;
                        // A server error response supplies both the code and the error text, and
                        // the same text goes to the tracker.
                        if (throwable instanceof ResponseException) {
                            errorCode = ((ResponseException) throwable).getCode();
                            errorMessage = ((ResponseException) throwable).getError();
                            callback.onError(errorCode, errorMessage);
                            GameHubEventTracker.getInstance().onSkuQueryResult(null, ((ResponseException) throwable).getError());
                        } else {
                            // Starts from the exception's own message. For a connection failure
                            // this is replaced by the localized string resource
                            // gamehub_network_unavailable.
                            errorMessage = throwable.getMessage();
                            if (NetworkUtil.isConnectException(throwable)) {
                                errorMessage = ResUtil.getString(activity, "gamehub_network_unavailable");
                            }
                            callback.onError(errorCode, errorMessage);
                            // The tracker always gets the raw exception message, even when the
                            // caller was given the localized network text.
                            GameHubEventTracker.getInstance().onSkuQueryResult(null, throwable.getMessage());
                        }
                    }
                }
            });
    }

}
