package com.zenlanor.pz;

import static org.junit.Assert.*;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pz.Screen;
import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void emailLoginWithTheRightPasswordOnlyAndSavedAccounts() throws Exception {
        game.server.register("player@mail.test", "secret123");
        game.startAndInit();
        game.run("call GameBridge.login", "click vgEmailLogin",
                "type vgInputEmail/etInput player@mail.test", "type vgInputPassword/etInput wrong123",
                "click btnAccountLogin", "wait 1500");
        assertTrue(game.reported("The email or password is incorrect."));
        // the page shows at its own width, not shrunk to its narrowest text
        android.view.View page = Screen.find("vgPage");
        assertEquals(320 * page.getResources().getDisplayMetrics().density, page.getWidth(), 1f);
        game.run("type vgInputPassword/etInput secret123", "click btnAccountLogin");
        game.result(300);
        // the account is saved for the dropdown and marked as the latest login
        assertTrue(com.u17173.og173.OG173.getInstance().getSpConfig().readString("accounts", "").contains("player@mail.test"));
    }
}
