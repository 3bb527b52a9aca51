/*
 * Exercises three tracking libraries against the fake server that the Platform rule provides. The
 * libraries are the BI client's install and event uploads, the Cybi log upload when the app goes
 * to the background, and the online-time reporter. Before each test, initCommon sets up EasyApp
 * and EasyLocale. Each test then drives its library through public calls and waits until the
 * server's records (installs, events, uploads, online types) hold the expected entries. The
 * recorded JSON shows how client fields are renamed on the wire, and the online test advances the
 * server clock so that durations become visible.
 */
package com.u17173.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.u17173.easy.bi.EasyBI;
import com.u17173.easy.bi.data.model.Event;
import com.u17173.easy.bi.data.model.InstallEvent;
import com.u17173.easy.bi.data.model.Role;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyLocale;
import com.u17173.easy.cybi.EasyCybi;
import com.u17173.easy.cybi.deviceid.OverseasDeviceIdInfo;
import com.u17173.easy.cybi.model.InitParams;
import com.u17173.easy.online.EasyOnline;
import com.u17173.easy.online.GameTimeListener;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testing.Main;
import testing.Platform;

@RunWith(RobolectricTestRunner.class)
public class TrackingSdksTest {
    /**
     * Every assertion in this class reads from platform.server, which this rule supplies to each
     * test.
     */
    @Rule
    public final Platform platform = new Platform();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this before each test, so every tracking library is initialized after EasyApp and
     * EasyLocale.
     */
    @org.junit.Before
    public void initCommon() {
        // as OG173 sets them up before its tracking platforms
        EasyApp.init(app);
        EasyLocale.init(app, null, null);
    }

    @Test
    public void biInstallAndEventsReachTheCollectorAsObjects() throws Exception {
        EasyBI.init(app);
        // The User-Agent check below expects the install request's header to begin with this exact
        // string followed by "+".
        EasyBI.getInstance().onAgreePrivacyAgreement("ua02||an_2.7.0||test");

        InstallEvent install = new InstallEvent();
        install.id = "i1";
        install.sdkType = "channel";
        install.type = "install";
        install.name = "install";
        install.appId = "app1";
        EasyBI.getInstance().onInstall(install);
        // The install is uploaded asynchronously. Once exactly one install is recorded, the test
        // checks that camelCase fields arrive as snake_case keys: sdkType becomes sdk_type and
        // appId becomes app_id.
        Main.until(() -> platform.server.bi.installs.size() == 1);
        JSONObject got = platform.server.bi.installs.get(0);
        assertEquals("channel", got.getString("sdk_type"));
        assertEquals("app1", got.getString("app_id"));
        // Index 0 assumes that the install request is the first call the server recorded during
        // this test.
        assertTrue(platform.server.calls().get(0).header("User-Agent").startsWith("ua02||an_2.7.0||test+"));

        // a game event waits in the cache; a priority event sends it along at once
        Event game = new Event();
        game.id = "e1";
        game.type = "game_event";
        game.name = "open_bag";
        EasyBI.getInstance().onEvent(game);
        Event create = new Event();
        create.id = "e2";
        create.type = "role_create";
        create.name = "role_create";
        create.role = new Role();
        create.role.id = "r1";
        EasyBI.getInstance().onEvent(create);
        // The test waits only for role_create. open_bag is then asserted without any further wait,
        // which holds only if the cached game event was sent together with the priority event or
        // before it.
        Main.until(() -> platform.server.bi.eventNames().contains("role_create"));
        assertTrue(platform.server.bi.eventNames().contains("open_bag"));
        // Only the event with id e2 is checked. Its nested Role is expected with its id under the
        // key role_id.
        for (JSONObject event : platform.server.bi.events) {
            if (event.getString("event_id").equals("e2")) {
                assertEquals("r1", event.getJSONObject("role").getString("role_id"));
            }
        }
    }

    @Test
    public void cybiLogsAreZippedAndUploadedAndLaterLogsGoNextTime() throws Exception {
        InitParams params = new InitParams();
        params.env = 2;
        params.gameId = "g1";
        params.gameChannel = "c1";
        params.debug = true;
        params.businessIdentifier = "MBI001";
        EasyCybi.init(app, params);
        // setup() brings the activity to the resumed state, so the later pause().stop() is a real
        // move to the background.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        OverseasDeviceIdInfo ids = new OverseasDeviceIdInfo();
        ids.deviceId = "d1";
        ids.androidId = "a1";
        // The tracker is used only after this call, which receives the live activity, the device
        // ids and an IP address string.
        EasyCybi.getInstance().initOnCondition(controller.get(), ids, "10.0.0.1");

        EasyCybi.getInstance().getOverseasEventTracker().onGameEvent("open_bag");
        controller.pause().stop(); // the app goes to the background: logs are packed and sent
        // The server exposes the lines it unpacked from the uploads by log file name. The first
        // line of gameevent.log must mention open_bag.
        Main.until(() -> platform.server.cybi.uploads.size() == 1);
        assertTrue(platform.server.cybi.lines.get("gameevent.log").get(0).contains("open_bag"));

        // start().resume() brings the activity back to the foreground, so the next pause().stop()
        // is a second move to the background and produces a second upload.
        controller.start().resume();
        EasyCybi.getInstance().getOverseasEventTracker().onGameEvent("close_bag");
        controller.pause().stop();
        Main.until(() -> platform.server.cybi.uploads.size() == 2);
        List<String> lines = platform.server.cybi.lines.get("gameevent.log");
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).contains("close_bag"));
    }

    @Test
    public void onlineTimeIsReportedAndTheDurationsComeBack() throws Exception {
        EasyOnline.init(app, "ua02||test", "app1");
        // The listener may be called on a different thread from the one the test reads on, so the
        // list is copy-on-write.
        List<long[]> times = new CopyOnWriteArrayList<>();
        EasyOnline.getInstance().addTimeListener(new GameTimeListener() {
            @Override
            public void onTime(String onlineName, long onlineTime, long nonObfuscatedTime) {
                times.add(new long[]{onlineTime, nonObfuscatedTime});
            }

            @Override
            public void onError(String onlineName, Throwable e) {
                // Any error report throws instead of being silently recorded.
                throw new AssertionError(e);
            }
        });
        EasyOnline.getInstance().onLogin("u1", "ai1", false, -1);
        assertTrue(EasyOnline.getInstance().isLogin());
        Main.until(() -> times.size() == 1);
        // The fake server's clock moves 120 between login and entering the game, then 600 more
        // after entering.
        platform.server.advanceClock(120);
        EasyOnline.getInstance().onEnterGame("z1", "r1");
        Main.until(() -> times.size() == 2);
        platform.server.advanceClock(600);
        // the timer that login started ticks, and the service counts the time since entering
        Main.until(() -> platform.server.online.types().contains(2));
        Main.until(() -> times.size() == 3);
        // Worked numbers: the time since entering must be at least 600, and the total since login
        // at least 120 + 600 = 720.
        assertTrue(times.get(2)[0] >= 600);
        assertTrue(times.get(2)[1] >= 720);

        EasyOnline.getInstance().onLogout();
        // After logout, type 4 must appear and the first two recorded types must be 1 then 3.
        // Integer.valueOf is used so that assertEquals compares objects rather than falling into
        // the long overload.
        Main.until(() -> platform.server.online.types().contains(4));
        assertEquals(Integer.valueOf(1), platform.server.online.types().get(0));
        assertEquals(Integer.valueOf(3), platform.server.online.types().get(1));
    }
}
