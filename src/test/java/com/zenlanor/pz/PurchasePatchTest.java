/*
 * Creates an order through a normal pay call, then puts a matching paid purchase in the fake
 * billing client as if the store had completed it. It checks that the next login verifies the
 * purchase, marks the order paid and consumes it.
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
public class PurchasePatchTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aLeftoverPaidPurchaseIsVerifiedAndConsumedAtLogin() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        game.run("call GameBridge.tokenVerify true 100001 game-token", "call GameBridge.enterServer 7 Server7",
                "call GameBridge.gameStarted r9 Hero 12 warrior Warrior 3500", "call GameBridge.pay com.zenlanor.pz.gem60 Gems60 1 0");
        game.result(102);
        org.json.JSONObject order = game.server.sailor.orders.values().iterator().next();
        // the store is switched to paid: the purchase went through after all, and was not delivered
        String uid = game.server.accounts.uid("quick");
        com.android.billingclient.api.BillingClient.OWNED.add(new com.android.billingclient.api.Purchase(new org.json.JSONObject()
                .put("orderId", "GPA.1").put("productId", "com.zenlanor.pz.gem60").put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0).put("purchaseToken", "token-1").put("obfuscatedAccountId", uid)
                .put("obfuscatedProfileId", order.getString("order_no") + "_S1").toString(), "signature"));
        // The fresh login is what the test relies on to pick up the leftover purchase, and result
        // 300 is the login answer the other login tests wait for.
        game.run("wait 1500", "call GameBridge.login");
        game.result(300);
        // order is the object taken from the server's order map, so a status the server writes
        // into it is seen here while until keeps checking.
        game.until(() -> "paid".equals(order.optString("status")) && com.android.billingclient.api.BillingClient.OWNED.isEmpty());
    }
}
