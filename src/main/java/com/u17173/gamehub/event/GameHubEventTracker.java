/*
 * Sends each tracking call on to a list of EventTrackPlatform objects built from InitConfig, plus
 * an EventLogger when GameHubLogger reports debug. init must run before getInstance, which returns
 * null until then. Custom and role events that arrive before onLocaleInitComplete are queued as
 * CustomizeEvent entries and replayed to every platform once that call arrives. Every other
 * callback goes straight through at any time. Platforms receive each call in list order:
 * configured entries first, in config order, and then the logger.
 */
package com.u17173.gamehub.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.og173.exception.InstanceException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.logger.EventLogger;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.util.InstanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameHubEventTracker implements EventTrackPlatform {

    /**
     * Set only by init. A second init replaces the instance and drops any queued events.
     */
    private static GameHubEventTracker sEventTracker;

    /**
     * Only entries that instantiate without InstanceException are added, so the list can be empty.
     * With an empty list, every forward does nothing.
     */
    private List<EventTrackPlatform> mPlatforms = new ArrayList<>();
    /**
     * Becomes true in onLocaleInitComplete and is never cleared, so queuing happens only before
     * the first such call.
     */
    private boolean mIsInit;
    /**
     * Created by the first early event and set back to null after replay.
     */
    private List<CustomizeEvent> mCustomizeEvents;

    private GameHubEventTracker(InitConfig initConfig) {
        // 根据配置的事件包装列表实例化事件采集包装类
        List<InitConfig.EventTrackPlatform> platforms = initConfig.etps;
        // A null or empty etps leaves only the debug logger, if there is one.
        if (platforms != null && !platforms.isEmpty()) {
            instancePlatforms(initConfig.etps);
        }

        // 开发阶段，添加 Log 事件方便查看
        if (GameHubLogger.getInstance().isDebug()) {
            // Added last, so it sees each call after the configured platforms.
            mPlatforms.add(new EventLogger());
        }
    }

    public static GameHubEventTracker getInstance() {
        return sEventTracker;
    }

    /**
     * Builds a new tracker on each call, and its constructor instantiates the platforms at once.
     */
    public static void init(InitConfig initConfig) {
        sEventTracker = new GameHubEventTracker(initConfig);
    }

    private void instancePlatforms(List<InitConfig.EventTrackPlatform> platforms) {
        for (InitConfig.EventTrackPlatform platform : platforms) {
            try {
                // InstanceUtil builds the platform from its configured class name and param, and
                // the result is cast to EventTrackPlatform.
                EventTrackPlatform etp = (EventTrackPlatform) InstanceUtil.newInstance(platform.className, platform.param);
                mPlatforms.add(etp);
            } catch (InstanceException e) {
                // A platform that fails to instantiate is skipped, and the rest still load.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onApplicationInit(Application app, InitConfig initConfig) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onApplicationInit(app, initConfig);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {

    }

    @Override
    public void onCreate(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onDestroy(activity);
        }
    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onEnterZone(context, zoneId, zoneName);
        }
    }

    @Override
    public void onEvent(Context context, String eventName, Role role, Map<String, String> params) {
        // Before locale init, the event is stored instead of sent. Role and context are not
        // stored, so replay passes null for the role.
        if (!mIsInit) {
            if (mCustomizeEvents == null) {
                mCustomizeEvents = new ArrayList<>();
            }
            CustomizeEvent event = new CustomizeEvent();
            event.name = eventName;
            // The map is kept by reference, so changes the caller makes before replay show up in
            // the replayed event.
            event.params = params;
            mCustomizeEvents.add(event);
            return;
        }

        for (EventTrackPlatform platform : mPlatforms) {
            platform.onEvent(context, eventName, role, params);
        }
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> params) {
        // Goes through the role overload with a null role, so the same queuing rule applies.
        onEvent(context, eventName, null, params);
    }

    @Override
    public void onException(Context context, Throwable e) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onException(context, e);
        }
    }

    @Override
    public void onExitApp(Context context) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onExitApp(context);
        }
    }

    @Override
    public void onFinishGuide(Context context, Role role) {
        // Platforms get the guide event before GameHubExtend does.
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onFinishGuide(context, role);
        }

        // 回调扩展点
        GameHubExtend.getInstance().onFinishGuide(context, role);
    }

    @Override
    public void onLocaleInitComplete(Application app, InitConfig initConfig) {
        // Platforms get this call before the queue is flushed, so their locale setup comes before
        // any replayed event.
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLocaleInitComplete(app, initConfig);
        }

        // Set before replay, so events from now on, including any raised during replay, skip the
        // queue.
        mIsInit = true;
        if (mCustomizeEvents != null && mCustomizeEvents.size() > 0) {
            // Replay keeps arrival order, with the Application as context and a null role. For
            // example, if A and then B were queued, each platform receives A and then B.
            for (CustomizeEvent ce : mCustomizeEvents) {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onEvent(app, ce.name, null, ce.params);
                }
            }
            // Setting the list to null makes a later onLocaleInitComplete replay nothing.
            mCustomizeEvents = null;
        }
    }

    @Override
    public void onLoginSuccess() {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLoginSuccess();
        }
    }

    @Override
    public void onLogoutSuccess() {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLogoutSuccess();
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPause(activity);
        }
    }

    @Override
    public void onPayOrder(Order order) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPayOrder(order);
        }
    }

    @Override
    public void onPaySuccess() {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPaySuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onResume(activity);
        }
    }

    /**
     * 角色事件，需要传入角色信息。
     *
     * @param eventName 事件名。
     * @param role 角色信息。
     * @param params 事件参数。
     */
    @Override
    public void onRoleEvent(Context context, String eventName, Role role, Map<String, String> params) {
        // Same path as the role onEvent, including queuing before locale init.
        onEvent(context, eventName, role, params);
    }

    @Override
    public void onSkuQueryResult(List<InAppGoods> skuList, String message) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onSkuQueryResult(skuList, message);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onStop(activity);
        }
    }

    @Override
    public void onTokenVerifySuccess(User user) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onTokenVerifySuccess(user);
        }
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum updateTiming) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onUpdateRole(context, role, updateTiming);
        }
    }
}
