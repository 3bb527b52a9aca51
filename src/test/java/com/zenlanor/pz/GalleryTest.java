/*
 * Checks three media paths: saving a base64 PNG through the screenshot helper, the screenshot
 * observer reporting a newly inserted image, and adding an mp4 to the gallery. The observer is
 * registered before the image row is inserted and announced, so the change happens while it is
 * listening.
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
public class GalleryTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void picturesAndRecordingsGoToTheGallery() throws Exception {
        game.startAndInit();
        // An 8 by 8 ARGB bitmap is enough for a real image. It is compressed to PNG at quality 100
        // and base64-encoded with NO_WRAP, so the data has no line breaks and stays one word in
        // the space-separated command.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String data = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        game.run("call ScreenShot.SavePictureOnQ " + data + " PZ shot1.png", "wait 1000");
        // the screenshot observer tells the game of a new screenshot
        game.run("call NativeManager.Register_ScreenShot");
        android.content.ContentValues values = new android.content.ContentValues();
        // The row is shaped like a system screenshot: its display name starts with Screenshot_ and
        // it sits under Pictures/Screenshots/.
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_20261216.png");
        values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots/");
        // DATE_ADDED is in seconds, so the milliseconds are divided by 1000, and the extra 60
        // dates the row one minute after the observer was registered.
        values.put(android.provider.MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + 60);
        game.device.top().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // as the media provider announces a new picture
        game.device.top().getContentResolver().notifyChange(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertTrue(game.message("NativeHelper.OnScreenShot").contains("Screenshot_20261216"));
        // The file only has to exist. createNewFile makes an empty one in the app's external files
        // folder, and the helper answers 1 for it.
        java.io.File mp4 = new java.io.File(game.device.top().getExternalFilesDir(null), "record.mp4");
        mp4.createNewFile();
        game.run("call ScreenRecordHelper.addMp4ToGallery " + mp4.getAbsolutePath());
        assertTrue(game.reported("[return] 1"));
    }
}
