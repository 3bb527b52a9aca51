/*
 * Shows the system dialog twice and checks that the game hears "1" for the first button and "0"
 * for the second. It then shows a toast through the bridge and checks that the device reported it.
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
public class SystemDialogTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theSystemDialogReportsTheButtonAndTheToastShows() throws Exception {
        game.startAndInit();
        game.run("call MainActivity.ShowSysDialog Title Message OK Cancel", "click button1");
        // button1 and button2 are the ids Android gives an AlertDialog's positive and negative
        // buttons.
        assertEquals("1", game.message("NativeHelper.OnSystemDialogClick"));
        game.run("call MainActivity.ShowSysDialog Title Message OK Cancel", "click button2");
        assertEquals("0", game.message("NativeHelper.OnSystemDialogClick"));
        game.run("call GameBridge.showToast Hello", "call MainActivity.ShowLog d logged");
        assertTrue(game.reported("[toast] Hello"));
    }
}
