/*
 * Puts an owned pre-registration purchase in the fake billing client before start-up and logs in
 * as a guest. It then waits until the fake server holds a reservation for that product and the
 * purchase has left the owned list.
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
public class PreRegisterTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void thePreRegistrationRewardIsReservedAndConsumedAtLogin() throws Exception {
        // The purchase is added before startAndInit, so it is already owned when the app starts.
        // In the purchase JSON, purchaseState 0 marks it as purchased.
        com.android.billingclient.api.BillingClient.OWNED.add(new com.android.billingclient.api.Purchase(new org.json.JSONObject()
                .put("orderId", "GPA.9").put("productId", "com.zenlanor.pz.preregister").put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0).put("purchaseToken", "reward-1").toString(), "signature"));
        game.startAndInit();
        game.loginAsGuest();
        // The owned list going empty is the sign of consumption the test relies on, so both
        // conditions must hold before the product id is checked.
        game.until(() -> !game.server.sailor.reserves.isEmpty() && com.android.billingclient.api.BillingClient.OWNED.isEmpty());
        assertEquals("com.zenlanor.pz.preregister", game.server.sailor.reserves.get(0).getString("productId"));
    }
}
