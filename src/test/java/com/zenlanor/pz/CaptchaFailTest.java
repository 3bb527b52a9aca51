/*
 * Fills in the email registration form, accepts both agreements and submits. The captcha that
 * appears is then closed. The test expects a "Verification failed." toast and no account for that
 * email on the server.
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
public class CaptchaFailTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aClosedCaptchaShowsTheErrorAndRegistersNothing() throws Exception {
        game.startAndInit();
        game.run("call GameBridge.login", "click vgEmailLogin", "click tvRegister",
                "type vgInputEmail/etInput robot@mail.test", "type vgInputPassword/etInput secret123",
                "click cbUserAgreement", "click cbPrivacyPolicy", "click btnRegister");
        game.until(() -> Screen.find("button2") != null);
        // button2 is the standard id of an AlertDialog's negative button, which closes the captcha
        // without passing it.
        game.run("click button2");
        assertTrue(game.reported("[toast] Verification failed."));
        assertNull(game.server.accounts.uid("robot@mail.test"));
    }
}
