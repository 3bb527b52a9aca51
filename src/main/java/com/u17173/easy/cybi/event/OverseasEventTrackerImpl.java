/*
 * Records overseas start, game, third-account bind, unbind and switch, and page events. Each
 * method waits for EasyCybi initialization by reposting itself after 100 ms. It then takes the
 * record start from LogBuilderFactory and appends event-specific fields before passing the joined
 * line to writeLog with a per-event number. Start is logged only while EasyCybi's start flag is
 * unset.
 */
package com.u17173.easy.cybi.event;

import android.os.Build;

import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.cybi.EasyCybi;
import com.u17173.easy.cybi.model.LogBaseInfo;
import com.u17173.easy.cybi.util.TimeUtil;

public class OverseasEventTrackerImpl implements OverseasEventTracker {

    @Override
    public void onStart() {
        // Retries are unbounded, and the time is read only after initialization has completed.
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onStart();
                }
            }, 100);
            return;
        }

        // Unlike the mainland tracker, no HTTP upload follows this start record.
        if (EasyCybi.getInstance().isStart()) {
            return;
        }
        EasyCybi.getInstance().setStart(true);

        String time = TimeUtil.getFormatTime(System.currentTimeMillis());
        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        // Start uses code 1003 and adds total memory right after the timezone; onGameEvent appends
        // the same tail without it.
        LogBuilder sb = LogBuilderFactory.newInstance(time, "1003").appendField(baseInfo.timezone)
            .appendField(baseInfo.totalMemory)
            .appendField(baseInfo.language)
            .appendField(baseInfo.gaid)
            .appendField(baseInfo.anid)
            .appendField(EasyCybi.getInstance().getInstallTime())
            .appendField(Build.getRadioVersion()) // 基带版本
            .appendField(TimeUtil.getSystemStartTime() + "") // 开机时间
            .appendField(Build.TIME + ""); // 系统更新时间
        // Log numbers differ per event type: 10 start, 3 game, 5 bind, 6 unbind, 7 switch, 4 page.
        EasyCybi.getInstance().writeLog(10, sb.toString());
    }

    @Override
    public void onGameEvent(final String name) {
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onGameEvent(name);
                }
            }, 100);
            return;
        }

        // The time is formatted before the builder is created because the factory writes it as the
        // first field.
        String time = TimeUtil.getFormatTime(System.currentTimeMillis());
        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        // In the overseas environment the caller's name fills the event-code column; the mainland
        // start from LogBuilderFactory drops it.
        LogBuilder sb = LogBuilderFactory.newInstance(time, name).appendField(baseInfo.timezone)
            .appendField(baseInfo.language)
            .appendField(baseInfo.gaid)
            .appendField(baseInfo.anid)
            .appendField(EasyCybi.getInstance().getInstallTime())
            .appendField(Build.getRadioVersion()) // 基带版本
            .appendField(TimeUtil.getSystemStartTime() + "") // 开机时间
            .appendField(Build.TIME + ""); // 系统更新时间
        EasyCybi.getInstance().writeLog(3, sb.toString());
    }

    @Override
    public void onBindThirdAccount(final String uid, final boolean success, final String platform,
        final String thirdUid, final String thirdName, final String thirdEmail, final String thirdGender,
        final String thirdAgeRange) {
        // All eight arguments are final so the deferred Runnable can capture them for the retry
        // call.
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onBindThirdAccount(uid, success, platform, thirdUid, thirdName, thirdEmail, thirdGender,
                        thirdAgeRange);
                }
            }, 100);
            return;
        }

        String time = TimeUtil.getFormatTime(System.currentTimeMillis());
        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        // The boolean result is written as "1" or "0". Bind adds uid, result, platform,
        // third-party id and name, timezone, then email, gender and age range.
        LogBuilder sb = LogBuilderFactory.newInstance(time, "1008")
            .appendField(uid)
            .appendField(success ? "1" : "0")
            .appendField(platform)
            .appendField(thirdUid)
            .appendField(thirdName)
            .appendField(baseInfo.timezone)
            .appendField(thirdEmail)
            .appendField(thirdGender)
            .appendField(thirdAgeRange);
        EasyCybi.getInstance().writeLog(5, sb.toString());
    }

    @Override
    public void onUnBindThirdAccount(final String uid, final boolean success, final String platform,
        final String thirdUid) {
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onUnBindThirdAccount(uid, success, platform, thirdUid);
                }
            }, 100);
            return;
        }

        String time = TimeUtil.getFormatTime(System.currentTimeMillis());
        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        // Unbind (1009) keeps bind's first four fields, then adds the timezone, with no profile
        // details.
        LogBuilder sb = LogBuilderFactory.newInstance(time, "1009")
            .appendField(uid)
            .appendField(success ? "1" : "0")
            .appendField(platform)
            .appendField(thirdUid)
            .appendField(baseInfo.timezone);
        EasyCybi.getInstance().writeLog(6, sb.toString());
    }

    @Override
    public void onSwitchThirdAccount(final String uid, final boolean success, final String platform) {
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onSwitchThirdAccount(uid, success, platform);
                }
            }, 100);
            return;
        }

        String time = TimeUtil.getFormatTime(System.currentTimeMillis());
        LogBaseInfo baseInfo = EasyCybi.getInstance().getBaseInfo();
        // Switch (1010) writes platform before the result flag, the reverse of bind and unbind, so
        // these records do not share one column order.
        LogBuilder sb = LogBuilderFactory.newInstance(time, "1010")
            .appendField(uid)
            .appendField(platform)
            .appendField(success ? "1" : "0")
            .appendField(baseInfo.timezone);
        EasyCybi.getInstance().writeLog(7, sb.toString());
    }

    @Override
    public void onPage(final String pageName, final String action, final String email, final String error) {
        if (!EasyCybi.getInstance().isInitComplete()) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onPage(pageName, action, email, error);
                }
            }, 100);
            return;
        }

        String time = TimeUtil.getFormatTime(System.currentTimeMillis());
        // Page records add no timezone or further base info beyond the factory start, and use
        // writeLog number 4 like mainland pages.
        LogBuilder sb = LogBuilderFactory.newInstance(time, "1012")
            .appendField(pageName)
            .appendField(action)
            .appendField(email)
            .appendField(error);
        EasyCybi.getInstance().writeLog(4, sb.toString());
    }
}
