/*
 * Receives the activity, device ids and IP once a fetcher has gathered them.
 */
package com.u17173.gamehub.etp.cybi;

import android.app.Activity;

import com.u17173.easy.cybi.model.DeviceIdInfo;

interface InitParamsCallback {

    void onComplete(Activity activity, DeviceIdInfo deviceIdInfo, String ip);

}
