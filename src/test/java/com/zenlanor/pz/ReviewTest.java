/*
 * Logs in as a guest and sends a channel extension call of type appraise, then checks that a
 * rating alert dialog was reported.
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
public class ReviewTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theStoreReviewFlowRuns() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        // The JSON's type field chooses the action, just as RoleReportTest sends finishGuide
        // through the same 3158 call.
        game.run("call GameBridge.channelExtend 3158 {\"type\":\"appraise\"}");
        assertTrue(game.reported("[dialog] AlertDialog: Rate this game"));
    }
}
