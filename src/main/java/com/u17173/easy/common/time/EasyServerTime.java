/*
 * Keeps one shared offset, in whole seconds, between a server clock and the device clock, so
 * callers can read server time without asking the server again. sync clears the success flag,
 * keeps the request and fires it. The request's outcome is reported back through onSuccess, which
 * records the offset, or onError, which can resend the kept request once before dropping it. The
 * two getters add the offset to the current device time; it stays 0 until a sync succeeds.
 */
package com.u17173.easy.common.time;

import com.u17173.easy.common.EasyRequest;

public class EasyServerTime {

    private static EasyServerTime sEasyServerTime;
    /**
     * 服务器时间与系统时间的差(秒)
     */
    private long mTimeOffset;
    /**
     * 是否同步成功
     */
    private boolean mSyncSuccess;
    private EasyRequest mController;

    public static EasyServerTime getInstance() {
        if (sEasyServerTime == null) {
            sEasyServerTime = new EasyServerTime();
        }
        return sEasyServerTime;
    }

    private EasyServerTime() {

    }

    public synchronized void sync(EasyRequest ctrl) {
        mSyncSuccess = false;
        mController = ctrl;
        if (ctrl != null) {
            ctrl.request();
        }
    }

    public synchronized void onSuccess(long serverTime) {
        mSyncSuccess = true;
        // Seconds are truncated on both sides; for example, a server time of 1000 against a device
        // reading of 997500 ms (997 s) stores an offset of 3.
        mTimeOffset = serverTime - System.currentTimeMillis() / 1000;
        mController = null;
    }

    public synchronized void onError(boolean retry) {
        if (mController != null) {
            if (retry) {
                mController.request();
            }
            mController = null;
        }
    }

    public synchronized boolean isSyncSuccess() {
        return mSyncSuccess;
    }

    /**
     * 服务器时间(秒)
     */
    public long getServerTimeSecond() {
        return System.currentTimeMillis() / 1000 + mTimeOffset;
    }

    /**
     * 服务器时间(毫秒)
     */
    public long getServerTimeMillis() {
        return System.currentTimeMillis() + mTimeOffset * 1000;
    }
}
