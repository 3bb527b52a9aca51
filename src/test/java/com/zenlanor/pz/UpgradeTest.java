/*
 * Seeds the server's gamehub data with an upgrade that is not forced. It then checks that the
 * update dialog appears in front after start, that its button opens the store URL as a VIEW
 * intent, and that the checkUpdate channel call answers with a 1301 result carrying isUpdate and
 * the same store URL.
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
public class UpgradeTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theUpgradeInfoReachesTheGameAndTheDialogOpensTheStore() throws Exception {
        // The upgrade must be in the server data before startAndInit, since the dialog is expected
        // to appear during start-up with no further call.
        game.server.data().getJSONObject("gamehub").put("upgrade", new org.json.JSONObject()
                .put("store_url", "market://details?id=com.zenlanor.pz").put("message", "Version 1.1.0").put("is_force_update", false));
        game.startAndInit();
        game.until(() -> Screen.find("btnUpdate") != null);
        // the dialog lies above the activity that shows it
        assertSame(Screen.windows().get(0), Screen.find("btnUpdate").getRootView());
        game.run("click btnUpdate");
        assertTrue(game.reported("[activity] android.intent.action.VIEW market://details?id=com.zenlanor.pz"));
        game.run("call GameBridge.channelExtend 3158 {\"type\":\"checkUpdate\"}");
        org.json.JSONObject data = game.result(1301).getJSONObject("data");
        assertTrue(data.getBoolean("isUpdate"));
        assertEquals("market://details?id=com.zenlanor.pz", data.getString("storeUrl"));
    }
}
