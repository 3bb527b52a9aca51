/*
 * Checks that launching the app, accepting its terms and calling the bridge's SDK initialisation
 * yields a state-code-400 result whose languageCode is "en".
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
public class SdkInitTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void initAfterTheAgreementReportsSuccessWithTheLanguage() throws Exception {
        game.start();
        game.run("call GameBridge.initSDK");
        assertEquals("en", game.result(400).getString("languageCode"));
    }
}
