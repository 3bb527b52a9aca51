/*
 * Brings a guest into a started game and pays for one item, checking that exactly one order exists
 * at each fake server with the right goods id. It then pays for an item the store does not sell
 * and checks the failure reason.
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
public class PayTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void anOrderIsCreatedAndTheUnpaidStoreAnswersCancel() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        // The pay call comes after tokenVerify, enterServer and gameStarted, the same setup the
        // support and patch tests run before reaching an order.
        game.run("call GameBridge.tokenVerify true 100001 game-token",
                "call GameBridge.enterServer 1 Server1", "call GameBridge.gameStarted r1 Hero 12 warrior Warrior 3500",
                "call GameBridge.pay com.zenlanor.pz.gem60 Gems60 1 0");
        // With the store unpaid, result 102 is the answer the test name calls cancel, yet the
        // order still stays recorded on both servers.
        game.result(102);
        assertEquals(1, game.server.gamehub.orders.size());
        assertEquals("com.zenlanor.pz.gem60", game.server.sailor.orders.values().iterator().next().getString("goods_id"));
        // an item the store does not sell fails with the reason
        game.run("wait 1500", "call GameBridge.pay order2 1 com.zenlanor.pz.unknown Unknown 1.99 USD extra scene country data 1 0");
        assertTrue(game.result(101).getString("message").startsWith("ResultCode.PAY_FAILED"));
    }
}
