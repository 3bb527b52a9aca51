/*
 * Logs a guest in, logs out and checks the 200 result. It then calls login again and waits until
 * the login page with the quick-login option is on screen.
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
public class LogoutTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void logoutReportsAndTheNextLoginShowsTheLoginPage() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        game.run("call GameBridge.logout");
        game.result(200);
        // The wait lets the logout settle before login is called a second time.
        game.run("wait 1500", "call GameBridge.login");
        game.until(() -> Screen.find("vgQuickLogin") != null);
    }
}
