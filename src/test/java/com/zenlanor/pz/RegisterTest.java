/*
 * Registers a new email account on the register page: it reads and agrees to the terms, ticks the
 * privacy box and passes the captcha dialog. It then checks that the account exists on the server,
 * that the email is filled into the login page, and that logging in succeeds.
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
public class RegisterTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aRegisteredAccountFillsTheLoginPageAndLogsIn() throws Exception {
        game.startAndInit();
        game.run("call GameBridge.login", "click vgEmailLogin", "click tvRegister",
                "type vgInputEmail/etInput new@mail.test", "type vgInputPassword/etInput secret123",
                // the terms are read on their page and agreed there; the privacy box is ticked
                "click tvUserAgreement", "wait 500", "click btnAction", "wait 500", "click cbPrivacyPolicy", "click btnRegister");
        // the register scene asks for the captcha first
        game.until(() -> Screen.find("button1") != null || game.reported("Geetest"));
        game.run("click button1", "wait 1500");
        // The wait after the dialog click lets the registration reach the fake server before the
        // uid lookup.
        assertNotNull(game.server.accounts.uid("new@mail.test"));
        assertTrue(game.reported("[toast] Registered."));
        // After registering, the app is back on the login page with the email filled in, and
        // btnAccountLogin then logs in with no further typing.
        assertEquals("new@mail.test", Screen.text("vgInputEmail/etInput"));
        game.run("click btnAccountLogin");
        game.result(300);
    }
}
