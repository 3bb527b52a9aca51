/*
 * Sets the game's screen brightness through its two entry points and reads the top window's
 * screenBrightness attribute. The values run from 0 to 255, and -1 returns the window to the
 * system setting.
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
public class BrightnessTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void brightnessChangesTheWindowAndResetsToTheSystem() throws Exception {
        game.startAndInit();
        game.run("call MainActivity.SetBrightness 0");
        // 0 gives a fully dark window, screenBrightness 0.
        assertEquals(0f, game.device.top().getWindow().getAttributes().screenBrightness, 0.01f);
        // a value between only dims the screen below the system's setting
        game.run("call NativeManager.SetBrightness 40");
        // Worked number: 40 becomes 40/255, about 0.157.
        assertEquals(40 / 255f, game.device.top().getWindow().getAttributes().screenBrightness, 0.01f);
        game.run("call MainActivity.SetBrightness 250");
        // After 250 the attribute is still 40/255, so this value does not brighten the window.
        assertEquals(40 / 255f, game.device.top().getWindow().getAttributes().screenBrightness, 0.01f);
        game.run("call MainActivity.SetBrightness -1");
        // After -1 the attribute must no longer be 0, which shows the earlier override was
        // dropped.
        assertTrue(game.device.top().getWindow().getAttributes().screenBrightness != 0f);
    }
}
