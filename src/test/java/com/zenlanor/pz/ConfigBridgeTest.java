/*
 * Starts the app under Robolectric and asks the config bridge for six values through the game
 * driver. It then checks that each expected answer was reported.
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
public class ConfigBridgeTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theConfigurationAnswersComeFromTheApp() throws Exception {
        game.startAndInit();
        game.run("call ConfigBridge.appKey", "call ConfigBridge.channelId", "call ConfigBridge.networkType",
                "call ConfigBridge.deviceId", "call ConfigBridge.isLog", "call ConfigBridge.appVersionName");
        // The checks run in a different order from the six calls, so they show that each answer
        // was reported somewhere, not which call produced it.
        assertTrue(game.reported("[return] pz-dev"));
        assertTrue(game.reported("[return] o17173"));
        assertTrue(game.reported("[return] true"));
        assertTrue(game.reported("[return] an-"));
        assertTrue(game.reported("[return] MOBILE"));
        assertTrue(game.reported("[return] 1.0.0"));
    }
}
