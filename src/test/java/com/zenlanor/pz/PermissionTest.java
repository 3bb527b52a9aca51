/*
 * Checks the permission calls the game makes: a check on the ungranted camera, a request the
 * player answers, the audio check, a denied camera request and the jump to app settings. Each
 * request's answer comes back as one message of request code, permission and result, joined by
 * semicolons.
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
public class PermissionTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void permissionRequestsAreAnsweredToTheGame() throws Exception {
        game.startAndInit();
        game.run("call MainActivity.CheckPermission android.permission.CAMERA");
        assertTrue(game.reported("[return] false"));
        // The request code 7 comes from the caller. Answering ok gives result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        game.run("call MainActivity.RequestPermission android.permission.RECORD_AUDIO 7", "answer ok");
        assertEquals("7;android.permission.RECORD_AUDIO;0", game.message("NativeHelper.OnRequestPermissionsResult"));
        // the microphone with the audio settings, which are granted at install
        game.run("call MainActivity.CheckAudioPermission");
        assertTrue(game.reported("[return] true"));
        // a second request of the same activity gets its own screen
        game.run("call MainActivity.RequestCameraPermission", "answer cancel");
        assertNotNull(game.message("NativeHelper.OnARCameraDenied"));
        // RequestCameraPermission supplies its own request code, 100301. The cancel answer gives
        // -1, PERMISSION_DENIED, alongside the separate OnARCameraDenied message.
        assertEquals("100301;android.permission.CAMERA;-1", game.message("NativeHelper.OnRequestPermissionsResult"));
        game.run("call MainActivity.ToPermissionSetting");
        // App settings are opened as an activity with the application-details settings action.
        assertTrue(game.reported("[activity] android.settings.APPLICATION_DETAILS_SETTINGS"));
    }
}
