/*
 * Reads the current and supported languages, then switches to Japanese. It checks that the app
 * restarts at the splash activity with the new language stored.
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
public class LanguageTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void languagesAreReportedAndASwitchRestartsWithTheNewLocale() throws Exception {
        game.startAndInit();
        game.run("call GameBridge.getCurrentLanguage", "call GameBridge.getSupportLanguage");
        assertTrue(game.reported("[return] en"));
        // The supported list is matched in its printed form, so the order of the three codes and
        // the spacing both matter.
        assertTrue(game.reported("[return] [en, ja, zh-Hant]"));
        game.run("call GameBridge.switchLanguage ja");
        // the game restarts from the launcher with the new locale; the old process ends
        assertFalse(game.driver.run("wait 1500"));
        assertTrue(game.reported("[activity] com.zenlanor.pz.SplashActivity"));
        // The GameHub instance is read after the restart, so this checks the language that
        // survived it, not just the one passed in.
        assertEquals("ja", com.u17173.gamehub.GameHub.getInstance().getCurrentLanguage());
    }
}
