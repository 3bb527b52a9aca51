/*
 * Opens the community web page with a role's details as arguments. The page must load in
 * WebViewActivity, and its bridge must return the role on getRole. The toolbar's refresh and
 * return buttons must finish that activity, and an empty page address must give a toast instead of
 * opening the page.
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
public class CommunityTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theCommunityPageOpensWithItsToolbarAndBridge() throws Exception {
        game.startAndInit();
        // The first argument is the page address. The rest describe the role, and "r9" must come
        // back as role_id from the bridge.
        game.run("call MainActivity.OpenGameCommunity http://bbs.dev.zenlanor.example/ open1 r9 Hero 12 0 7 Server7 1 Warrior");
        game.until(() -> game.device.top() instanceof com.u17173.web.page.WebViewActivity);
        assertTrue(game.reported("[page] http://bbs.dev.zenlanor.example/"));
        game.run("js communityHandler getRole");
        assertTrue(game.reported("\"role_id\":\"r9\""));
        game.run("click btnRefresh", "click btnReturn", "wait 1000");
        assertTrue(game.reported("[finish] com.u17173.web.page.WebViewActivity"));
        // The same call with an empty address must show a toast instead of opening the page.
        game.run("call MainActivity.OpenGameCommunity '' open1 r9 Hero 12 0 7 Server7 1 Warrior");
        assertTrue(game.reported("[toast] The page address is empty."));
    }
}
