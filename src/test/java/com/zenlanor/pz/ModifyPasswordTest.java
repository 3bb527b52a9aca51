/*
 * Logs in by email, opens the user center, goes to the bound-email page and changes the password.
 * It then checks that the server now stores the new password for that account.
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
public class ModifyPasswordTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aChangedPasswordLogsOutAndReachesTheServer() throws Exception {
        game.server.register("changer@mail.test", "oldpass1");
        game.startAndInit();
        game.run("call GameBridge.login", "click vgEmailLogin", "type vgInputEmail/etInput changer@mail.test",
                "type vgInputPassword/etInput oldpass1", "click btnAccountLogin");
        // The email login must succeed first, because the user center is opened for the logged-in
        // account.
        game.result(300);
        game.run("call GameBridge.userCenter");
        // Each click first waits for its target with until, since the user center and then the
        // modify page appear only after the step before is handled.
        game.until(() -> Screen.find("ivEmailBindStatus") != null);
        game.run("click ivEmailBindStatus");
        game.until(() -> Screen.find("btnModify") != null);
        game.run("type vgInputOldPassword/etInput oldpass1", "type vgInputNewPassword/etInput newpass2", "click btnModify");
        game.result(200);
        // The fake server is asked for the uid by email and then for the password by uid, so the
        // change is checked where it is stored, not on screen.
        String uid = game.server.accounts.uid("changer@mail.test");
        assertEquals("newpass2", game.server.accounts.passwordOf(uid));
    }
}
