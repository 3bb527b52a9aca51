/*
 * Drives a guest through the token check, server entry and game start, then opens customer
 * service. It checks that the page shown carries the user id and the server id passed in earlier.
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
public class CustomerServiceTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theSupportPageOpensWithTheUserAndRole() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        // The 100001 given to tokenVerify and the 1 given to enterServer are the values the last
        // assertion looks for in the recorded page string.
        game.run("call GameBridge.tokenVerify true 100001 game-token",
                "call GameBridge.enterServer 1 Server1", "call GameBridge.gameStarted r1 Hero 12 warrior Warrior 3500", "call GameBridge.serviceCenter");
        String shown = net.aihelp.init.AIHelpSupport.SHOWN.get(0);
        // The shown string is also the failure message, so a mismatch prints what the support page
        // actually received.
        assertTrue(shown, shown.contains("userId=100001") && shown.contains("serverId=1"));
    }
}
