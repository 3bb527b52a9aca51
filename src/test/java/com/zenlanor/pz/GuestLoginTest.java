/*
 * Logs in as a guest and checks that the game gets the channel id and a token that the fake
 * gamehub holds as a session. It also checks that announcements open afterwards and that the
 * server keeps an account under the quick key.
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
public class GuestLoginTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void guestLoginGivesTheGamehubTokenAndShowsTheAnnouncements() throws Exception {
        game.startAndInit();
        org.json.JSONObject data = game.loginAsGuest().getJSONObject("data");
        // validateInfo is the token, and it must be a key of the server's session map, which ties
        // the client's answer to the login the server handled.
        String token = data.getString("validateInfo");
        assertEquals("o17173", data.getString("channel_id"));
        assertTrue(game.server.gamehub.sessions.containsKey(token));
        game.until(() -> game.reported("[dialog] AnnounceDialog"));
        // the account is remembered: the guest is the one the server knows for this device
        assertNotNull(game.server.accounts.uid("quick"));
    }
}
