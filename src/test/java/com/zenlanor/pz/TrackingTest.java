/*
 * Logs in as a guest, verifies the token, enters a server, starts the game and sends one event. It
 * then checks that each tracking channel received something: the server's BI installs and events,
 * online-time reports of type 1, the AppsFlyer, Firebase, TalkingData and ThinkingData recorders,
 * and the Cybi uploads that follow the app going to the background.
 */
package com.zenlanor.pz;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pz.Screen;
import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void eventsReachEveryTrackingPlatformAndOnlineTimeIsReported() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        // The calls follow the game's own order, login through enterServer to gameStarted, before
        // an event is sent. The final wait gives timed reporting time to run on the looper before
        // polling starts.
        game.run("call GameBridge.tokenVerify true 100001 game-token", "call GameBridge.enterServer 7 Server7",
                "call GameBridge.gameStarted r9 Hero 12 warrior Warrior 3500", "call GameBridge.gameEvent open_bag", "wait 3500");
        // BI installs and events, from both SDK layers
        game.until(() -> game.server.bi.installs.size() >= 1 && !game.server.bi.events.isEmpty());
        // online time: login and entering the game
        game.until(() -> game.server.online.types().contains(1));
        // the other platforms
        assertFalse(com.appsflyer.AppsFlyerLib.getInstance().loggedEvents.isEmpty());
        // Each recorder is read from the instance its SDK singleton returns, so it holds what the
        // app logged.
        assertFalse(com.google.firebase.analytics.FirebaseAnalytics.getInstance(game.device.top()).loggedEvents.isEmpty());
        assertFalse(com.tendcloud.tenddata.TCAgent.RECORDED.isEmpty());
        assertFalse(cn.thinkingdata.android.ThinkingAnalyticsSDK.sharedInstance(game.device.top(), "pz-dev-thinkingdata", null).recorded.isEmpty());
        // the Cybi logs go up when the app goes to the background
        game.device.top().moveTaskToBack(true);
        // The app lifecycle tracker is told of the pause directly, because the upload is expected
        // on onActivityPaused.
        com.u17173.easy.common.EasyAppLifecycle.getInstance().onActivityPaused(game.device.top());
        game.until(() -> !game.server.cybi.uploads.isEmpty());
    }
}
