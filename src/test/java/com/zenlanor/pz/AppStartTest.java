/*
 * Launches the app, which must show the agreement dialog, then starts the game. The test checks
 * the device values the game receives as messages and that SplashActivity finishes.
 */
package com.zenlanor.pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void agreeingLeadsToTheGameWhichHearsFromTheDevice() throws Exception {
        game.device.launch();
        assertTrue(game.reported("[dialog] AgreementAuthDialog"));
        game.start();
        // Both values arrive as strings: the API level as "35" and the telephony value as "0".
        assertEquals("35", game.message("NativeHelper.OnGetAndroidAPILevel"));
        assertEquals("0", game.message("NativeHelper.OnGetTelephony"));
        assertTrue(game.reported("[finish] com.zenlanor.pz.SplashActivity"));
    }
}
