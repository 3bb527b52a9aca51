/*
 * Shares one link to Facebook twice through the bridge's generic plugin call, and checks that the
 * 1107 result's share code follows the answer given to the outside share screen.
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
public class ShareTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aSharedLinkIsReportedDoneOrCancelled() throws Exception {
        game.startAndInit();
        String link = "{\"shareType\":1000,\"webPageUrl\":\"http://pz.example/invite\",\"text\":\"#pz\"}";
        // The answer line answers the share screen that this call opened; "ok" yields
        // shareResultCode 0, while the later "cancel" yields 2.
        game.run("call GameBridge.currencyReqMetJson SharePlugin facebook " + link, "answer ok");
        assertEquals(0, game.result(1107).getJSONObject("data").getInt("shareResultCode"));
        game.run("call GameBridge.currencyReqMetJson SharePlugin facebook " + link, "answer cancel");
        assertEquals(2, game.result(1107).getJSONObject("data").getInt("shareResultCode"));
    }
}
