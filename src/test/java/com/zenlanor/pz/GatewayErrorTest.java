/*
 * Removes the gateway entry from the fake server's gamehub data before start-up. It then checks
 * that asking for the host reports code 1102 instead of the 1101 that GatewayTest gets.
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
public class GatewayErrorTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aGatewayFailureReachesTheGame() throws Exception {
        // The entry is removed before startAndInit, so no request the app makes ever sees it.
        game.server.data().getJSONObject("gamehub").remove("gateway");
        game.startAndInit();
        game.run("call GameBridge.getHost");
        game.result(1102);
    }
}
