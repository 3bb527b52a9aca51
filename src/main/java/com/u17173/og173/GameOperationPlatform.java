/*
 * Contract for the platform features a game calls from its activity: the account session, payments
 * reported through PayResultCallback, goods detail lookup answered through QueryGoodsCallback,
 * role reporting and customer service. Callers can check supportCustomerService before
 * startCustomerService, which takes a role, a timeout in seconds and extra key-value pairs.
 */
package com.u17173.og173;

import android.app.Activity;

import com.u17173.og173.billing.query.QueryGoodsCallback;
import com.u17173.og173.data.model.InAppGoods;
import com.u17173.og173.model.Order;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;

import java.util.HashMap;
import java.util.List;

public interface GameOperationPlatform {

    void login(Activity activity);

    void logout(Activity activity);

    void manageAccount(Activity activity);

    void pay(Activity activity, Order order, PayResultCallback resultCallback);

    void queryInAppGoodsLocal(Activity activity, List<String> skuIdList, QueryGoodsCallback<InAppGoods> callback);

    void updateRole(Activity activity, Role role, RoleUpdateTimingEnum timing);

    void startCustomerService(Activity activity, Role role, int timeoutSecond, HashMap<String, String> extensions);

    boolean supportCustomerService();

}
