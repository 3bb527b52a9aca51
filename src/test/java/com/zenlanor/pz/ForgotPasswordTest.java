/*
 * Walks the forgot-password flow on the email page: ask for a code, confirm the dialog, then type
 * the code the fake server issued and a new password. It then shows that the old password is
 * refused and the new one logs in.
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
public class ForgotPasswordTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        game.server.register("forgot@mail.test", "oldpass1");
        game.startAndInit();
        game.run("call GameBridge.login", "click vgEmailLogin", "click tvForgetPassword",
                "type vgInputEmail/etInput forgot@mail.test", "click btnSubmit");
        // The click would find nothing if it ran before the confirmation dialog existed, so the
        // test waits for button1 first.
        game.until(() -> Screen.find("button1") != null);
        game.run("click button1");
        // Both conditions are needed: the server must have issued a code, and the captcha field
        // must be on screen, before the code can be typed.
        game.until(() -> game.server.accounts.lastCode("forgot@mail.test") != null && Screen.find("vgInputCaptcha") != null);
        // The wait after the reset submit lets it finish before the old password is tried on the
        // login page.
        game.run("type vgInputCaptcha/etInput " + game.server.accounts.lastCode("forgot@mail.test"),
                "type vgInputPassword/etInput newpass2", "click btnSubmit", "wait 1500",
                "type vgInputPassword/etInput oldpass1", "click btnAccountLogin", "wait 1500");
        assertTrue(game.reported("The email or password is incorrect."));
        game.run("type vgInputPassword/etInput newpass2", "click btnAccountLogin");
        // Only the new password reaches this point, and result(300) is the same check the other
        // email-login tests make after a good login.
        game.result(300);
    }
}
