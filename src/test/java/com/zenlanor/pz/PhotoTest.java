package com.zenlanor.pz;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pz.Screen;
import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aTakenPhotoIsSavedAndItsNameReachesTheGame() throws Exception {
        game.startAndInit();
        // without the permissions the game is told at once
        game.run("call SimpleTakePhoto.TakePhoto takePhoto photos false 100 0 0 false avatar");
        assertEquals("", game.message("TakePhoto.OnTakePhoto"));
        // the player allows them, and tries again
        game.run("answer ok","call SimpleTakePhoto.TakePhoto takePhoto photos false 100 32 32 false avatar", "answer ok");
        String name = game.message("TakePhoto.OnTakePhoto");
        assertEquals("avatar.jpg", name);
        java.io.File saved = new java.io.File(com.zenlanor.takephoto.ImageViewActivity.FILE_PATH, name);
        assertTrue(saved.getAbsolutePath(), saved.length() > 0);
        // a picture picked from the gallery
        game.run("call SimpleTakePhoto.TakePhoto takeGallery photos false 100 32 32 false picked", "answer ok");
        assertEquals("picked.jpg", game.message("TakePhoto.OnTakePhoto"));
        // the phone turns while the camera is in front: the photo is still taken as asked, uncropped
        game.run("call SimpleTakePhoto.TakePhoto takePhoto photos false 100 32 32 false turned", "rotate", "answer ok");
        assertEquals("turned.jpg", game.message("TakePhoto.OnTakePhoto"));
        // a crop is asked for on a phone with no app that crops: the game is told and the page closes
        game.run("call SimpleTakePhoto.TakePhoto takeGallery photos true 100 32 32 false cropped");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        game.run("answer ok");
        assertEquals("", game.message("TakePhoto.OnTakePhoto"));
        assertFalse(game.device.top() instanceof com.zenlanor.takephoto.ImageViewActivity);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(false);
        // clipped and scaled, then saved to the system album
        game.run("call SimpleTakePhoto.ClipImage avatar.jpg photos 100 16 16");
        assertEquals("avatar_clip.jpg", game.message("TakePhoto.OnClipPhoto"));
        game.run("call SimpleTakePhoto.SaveToSystemPhotoLibrary photos avatar.jpg");
        assertTrue(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera/avatar.jpg").exists());
    }
}
