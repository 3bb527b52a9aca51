/*
 * Contract that each channel adapter implements. It covers application and locale setup, login,
 * token verification, logout, zone entry, payment, role updates, app exit and agreement consent,
 * and it inherits the activity lifecycle hooks and extended functions from its two parent
 * interfaces.
 */
package com.u17173.gamehub.gop;

import android.app.Activity;
import android.app.Application;

import com.u17173.gamehub.ActivityLifecycle;
import com.u17173.gamehub.extend.GopExtendFunction;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.notifier.AgreementAuthNotifier;

public interface GameOperationPlatform extends ActivityLifecycle, GopExtendFunction {

    void onLocaleInitComplete(Application application);

    void onApplicationInit(Application application);

    void login(Activity activity);

    void onTokenVerifySuccess(Activity activity, User user);

    void logout(Activity activity);

    void enterZone(Activity activity, String zoneId, String zoneName);

    void pay(Activity activity, Order order, String extra);

    void updateRole(Activity activity, Role role, RoleUpdateTimingEnum type);

    void exitApp(Activity activity);

    void authAgreement(Activity activity, AgreementAuthNotifier notifier);

}
