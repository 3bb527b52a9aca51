/*
 * Launches the app, rejects the terms and, on the confirm dialog that follows, chooses to exit. It
 * then checks through ShadowProcess that the process was killed.
 */
package com.zenlanor.pz;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import pz.Screen;
import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class AppStartRejectTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void rejectingTheTermsEndsTheApp() throws Exception {
        game.device.launch();
        Screen.click("btnReject");
        // the confirm dialog: exit rather than read again
        game.until(() -> Screen.find("btnConfirm") != null);
        // On this dialog btnCancel is the exit choice, while btnConfirm would lead back to reading
        // the terms.
        Screen.click("btnCancel");
        game.device.settle();
        // The kill may happen after the click returns, hence the settle step before the check.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
