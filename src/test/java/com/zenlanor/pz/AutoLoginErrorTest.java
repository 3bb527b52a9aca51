/*
 * After a guest login, the test makes the fake server fail verification, so the next automatic
 * login must report that the server is busy and offer a retry. The flag is cleared before
 * retrying, and the retried login must then complete.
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
public class AutoLoginErrorTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aFailedAutomaticLoginOffersARetry() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        // The failure is switched on by a flag in the server's data under "sailor". It must be
        // switched off again before btnRetry is clicked.
        game.server.data().getJSONObject("sailor").put("verifyFails", true);
        game.run("wait 1500", "call GameBridge.login");
        game.until(() -> Screen.find("btnRetry") != null);
        assertTrue(game.reported("The game server is busy."));
        game.server.data().getJSONObject("sailor").put("verifyFails", false);
        game.run("wait 1500", "click btnRetry");
        game.result(300);
    }
}
