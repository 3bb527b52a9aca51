/*
 * Plays a guest through the token check, server entry, role creation, game start, level-up, a
 * custom event and a guide-finished extension. It then checks what reached the fake servers: one
 * zone entry for server 7, several role reports, and events at the bi server.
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
public class RoleReportTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void roleAndZoneReportsAndEventsReachTheServers() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        // The reports are checked afterwards with until, after a three-second wait, since they may
        // arrive after the calls themselves return.
        game.run("call GameBridge.tokenVerify true 100001 game-token",
                "call GameBridge.enterServer 7 Server7",
                "call GameBridge.roleCreate Hero r9 1 warrior 1700000000",
                "call GameBridge.gameStarted r9 Hero 12 warrior Warrior 3500",
                "call GameBridge.roleUpgrade 13 5000",
                "call GameBridge.gameEvent open_bag",
                "call GameBridge.channelExtend 3158 {\"type\":\"finishGuide\"}", "wait 3000");
        // The sailor server must hold at least two roles while the gamehub holds at least three,
        // so the two servers receive different numbers of role reports from the same calls.
        game.until(() -> game.server.sailor.zones.size() == 1 && game.server.sailor.roles.size() >= 2);
        assertEquals("7", game.server.sailor.zones.get(0).getString("zone_id"));
        assertTrue(game.server.gamehub.roles.size() >= 3);
        game.until(() -> game.server.bi.eventNames().contains("open_bag"));
        // Role creation appears as an event whose event_type is role_create, separate from the
        // named open_bag event.
        assertTrue(game.server.bi.events.stream().anyMatch(e -> "role_create".equals(e.optString("event_type"))));
    }
}
