/*
 * Starts and initializes the game, then checks that running GameBridge.exit through the driver
 * returns false, which the test takes as the process having ended.
 */
package com.zenlanor.pz;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class AppExitTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void exitEndsTheProcess() throws Exception {
        game.startAndInit();
        assertFalse(game.driver.run("call GameBridge.exit"));
    }
}
