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
        org.robolectric.Shadows.shadowOf(game.device.top().getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        game.run("call MainActivity.RequestPermission android.permission.CAMERA 7");
        android.app.Activity activity = game.device.top();
        activity.onRequestPermissionsResult(7, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(game.message("NativeHelper.OnRequestPermissionsResult").startsWith("7;"));
        game.run("call MainActivity.RequestCameraPermission");
        activity.onRequestPermissionsResult(100301, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        assertNotNull(game.message("NativeHelper.OnARCameraGranted"));
        game.run("call MainActivity.ToPermissionSetting");
        assertTrue(game.reported("[activity] android.settings.APPLICATION_DETAILS_SETTINGS"));
    }
}
