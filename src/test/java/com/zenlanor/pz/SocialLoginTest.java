/*
 * Drives the login page twice. A Facebook login that is cancelled shows a toast and, once the page
 * is closed, yields a 302 result. A Google login answered "ok" then yields a 300 result, and the
 * server holds an account uid for google.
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
public class SocialLoginTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void googleLogsInThroughTheDeviceAccountAndFacebookCancels() throws Exception {
        game.startAndInit();
        game.run("call GameBridge.login", "click vgFacebookLogin", "answer cancel");
        assertTrue(game.reported("[toast] Login cancelled."));
        // the player closes the login page
        game.run("back");
        game.result(302);
        game.run("wait 1500", "call GameBridge.login", "click vgGoogleLogin", "answer ok");
        game.result(300);
        assertNotNull(game.server.accounts.uid("google"));
    }
}
