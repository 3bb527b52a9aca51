/*
 * Asks the bridge for the host after start-up and checks that the login server from the fake
 * server's gateway data comes back in the 1101 result.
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
public class GatewayTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theGatewayDataReachesTheGame() throws Exception {
        game.startAndInit();
        game.run("call GameBridge.getHost");
        // result(1101) hands back the JSON the game received, and the address sits under
        // data.login_server.
        assertEquals("login.dev.zenlanor.example:7001", game.result(1101).getJSONObject("data").getString("login_server"));
    }
}
