/*
 * Drives the game through its scripted driver against the fake server held by the Game rule. The
 * account is registered on the server, the test logs in by email, opens the user center and walks
 * through the deletion screens until the server marks the account is_delete. A second login then
 * shows a dialog whose confirm button must clear that flag on the server. Each click waits first
 * until the target view can be found on screen.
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
public class AccountDeleteTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aDeletedAccountCanCancelItsDeletionAtTheNextLogin() throws Exception {
        // The account exists only on the fake server and is registered before the app starts, so
        // the email login can succeed.
        game.server.register("leaving@mail.test", "secret123");
        game.startAndInit();
        game.run("call GameBridge.login", "click vgEmailLogin", "type vgInputEmail/etInput leaving@mail.test",
                "type vgInputPassword/etInput secret123", "click btnAccountLogin");
        game.result(300);
        // The uid is looked up after login, so the later checks read this account's record on the
        // server.
        String uid = game.server.accounts.uid("leaving@mail.test");
        game.run("call GameBridge.userCenter");
        game.until(() -> Screen.find("btnDeleteAccount") != null);
        game.run("click btnDeleteAccount");
        // the deletion page, then its confirm, then the captcha
        game.until(() -> Screen.find("btnAction") != null);
        game.run("click btnAction");
        game.until(() -> Screen.find("btnCancel") != null);
        game.run("click btnCancel");
        game.until(() -> Screen.find("button1") != null);
        // button1 is the standard id of an AlertDialog's positive button.
        game.run("click button1");
        // The flow is complete only when the server's record shows the deletion, not when the
        // screen changes.
        game.until(() -> game.server.accounts.user(uid).optBoolean("is_delete"));
        // logging in again shows the cool-off dialog, which cancels the deletion
        game.run("wait 1500", "call GameBridge.login", "click vgEmailLogin", "type vgInputEmail/etInput leaving@mail.test",
                "type vgInputPassword/etInput secret123", "click btnAccountLogin");
        game.until(() -> Screen.find("btnConfirm") != null);
        game.run("click btnConfirm");
        game.until(() -> !game.server.accounts.user(uid).optBoolean("is_delete"));
    }
}
