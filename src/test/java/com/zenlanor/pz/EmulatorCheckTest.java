/*
 * Checks that the emulator probe answers 0 under Robolectric. After a guest login, it checks that
 * the device id appears in the User-Agent header of the login request the fake server recorded.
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
public class EmulatorCheckTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aPhoneIsNoEmulatorAndItsDeviceIdGoesInTheUserAgent() throws Exception {
        game.startAndInit();
        game.run("call NativeManager.CheckIsEmulator");
        assertEquals("0", game.message("NativeHelper.OnCheckIsEmulator"));
        game.loginAsGuest();
        String did = com.u17173.gamehub.GameHub.getInstance().getDeviceId();
        // If no request ending in /v1/user/login was recorded, findFirst().get() throws, and the
        // test fails before the header check.
        String ua = game.server.calls().stream().filter(c -> c.path.endsWith("/v1/user/login")).findFirst().get().header("User-Agent");
        assertTrue(ua, ua.contains(did));
    }
}
