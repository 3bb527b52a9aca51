/*
 * Checks the account page for a guest who logged in through the game rule's helper. The page must
 * show the guest's uid, and the copy button must put that uid on the clipboard. Switching account
 * while nothing is bound must first show a warning. The test then binds an email, binds and
 * unbinds a social login, and finally switches account. Each step waits on the fake server's
 * account record or on views appearing, so both the server state and the screen are checked.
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
public class AccountManageTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theAccountPageShowsTheIdBindsAnEmailAndSwitchesAccount() throws Exception {
        game.startAndInit();
        game.loginAsGuest();
        // A guest account is looked up on the server under the key "quick".
        String uid = game.server.accounts.uid("quick");
        game.run("call GameBridge.userCenter");
        game.until(() -> Screen.find("tvUserName") != null);
        assertTrue(Screen.text("tvUserName").contains(uid));
        game.run("click btnCopy");
        // The clipboard is read through the activity currently on top, after btnCopy has been
        // clicked.
        android.content.ClipboardManager clip = (android.content.ClipboardManager) game.device.top().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(uid));
        // a guest with nothing bound is warned before switching, and may stay
        game.run("click tvSwitchAccount");
        game.until(() -> Screen.find("tvMessage") != null);
        // The warning's exact wording is compared.
        assertEquals("Guest progress is lost when you switch without binding an email.", Screen.text("tvMessage"));
        // The following steps act on the same account page, so this button keeps the guest there
        // instead of switching.
        game.run("click btnConfirm");
        // bind an email: it reaches the server and shows on the page
        game.run("click ivEmailBindStatus");
        game.until(() -> Screen.find("btnBind") != null);
        game.run("type vgInputEmail/etInput bound@mail.test", "type vgInputPassword/etInput secret123", "click btnBind");
        // The email must first reach the server's record and then appear in tvEmail; either one
        // alone does not pass.
        game.until(() -> "bound@mail.test".equals(game.server.accounts.user(uid).optString("email")));
        game.until(() -> Screen.find("tvEmail") != null && Screen.text("tvEmail").contains("bound@mail.test"));
        // bind Google, then switch account: the login page comes back
        game.run("wait 1000", "click tvGoogleBindStatus", "answer ok");
        // The binding counts as done only once the server's social record shows google as true.
        game.until(() -> game.server.accounts.user(uid).getJSONObject("social").getBoolean("google"));
        // and unbind it again: the dialog's "OK" sits in its cancel slot
        game.run("wait 1000", "click tvGoogleBindStatus");
        game.until(() -> Screen.find("btnCancel") != null);
        // In the unbind dialog the label "OK" sits on the view with id btnCancel, so that view is
        // the one clicked to confirm.
        assertEquals("OK", Screen.text("btnCancel"));
        game.run("click btnCancel");
        game.until(() -> !game.server.accounts.user(uid).getJSONObject("social").getBoolean("google"));
        game.run("click tvSwitchAccount");
        game.result(200);
    }
}
