/*
 * With a saved guest, a second login must complete without opening another user page. Next the
 * server requires a beta code, and login completes once the code is entered. Finally the account's
 * tokens are expired, and login must still complete after a call to /v1/auth/refresh.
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
public class AutoLoginTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aSavedUserLogsInWithoutPagesPassingTheBetaCodeAndAnExpiredTokenIsRefreshed() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        String uid = game.server.accounts.uid("quick");
        // The number of user-page dialogs shown so far; an equal count after the automatic login
        // means no page opened.
        int pages = count("[dialog] UserPageDialog");
        game.run("wait 1500", "call GameBridge.login");
        game.result(300);
        assertEquals(pages, count("[dialog] UserPageDialog"));
        // the server asks for a beta code
        game.server.data().getJSONObject("sailor").put("betaRequired", true);
        game.run("wait 1500", "call GameBridge.login");
        game.until(() -> Screen.find("vgInputBetaCode") != null);
        game.run("type vgInputBetaCode/etInput PZBETA2026", "click btnVerify");
        game.result(300);
        // an expired token is refreshed and the login goes on
        game.server.accounts.expireTokens(uid);
        game.run("wait 1500", "call GameBridge.login");
        game.result(300);
        assertTrue(game.server.calls().stream().anyMatch(c -> c.path.equals("/v1/auth/refresh")));
    }

    private int count(String text) {
        // Counts the device log lines that contain the given text anywhere.
        return (int) game.device.log.stream().filter(line -> line.contains(text)).count();
    }
}
