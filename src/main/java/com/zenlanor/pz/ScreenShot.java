/*
 * Puts images into the device gallery in two ways. SavePictureOnQ starts a SavePictureThread,
 * which decodes Base64 data and writes it into a new JPEG row created by InsertFileIntoMediaStore,
 * deleting that row if writing fails. addImageToGallery registers an existing file by its path and
 * broadcasts a media scan. IsHigherThanP chooses between the API 29 path and the older one, and
 * both routes take their context from UnityPlayer.currentActivity.
 */
package com.zenlanor.pz;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.OutputStream;

public class ScreenShot {
    public static boolean CheckWriteExternalStorePermission() {
        return MainActivity.CheckWriteExternalStorePermission();
    }

    public static boolean IsHigherThanP() {
        // An SDK level above 28 means API 29 or newer, where MediaStore rows accept RELATIVE_PATH.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            return true;
        }
        return false;
    }

    public static void SavePictureOnQ(String data, String albumName, String fileName) {
        SavePictureThread savePictureThread = new SavePictureThread(data, albumName, fileName);
        savePictureThread.start();
    }

    static Uri InsertFileIntoMediaStore(ContentResolver resolver, String albumName, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // On API 29 and later the file goes under the shared Pictures directory; older levels get
        // no relative path.
        if (IsHigherThanP()) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static class SavePictureThread extends Thread {
        String stringData;
        String albumName;
        String fileName;

        public SavePictureThread(String text, String albumName, String fileName) {
            this.stringData = text;
            this.albumName = albumName;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            Context context = UnityPlayer.currentActivity.getApplicationContext();
            ContentResolver resolver = context.getContentResolver();

            Uri uri = ScreenShot.InsertFileIntoMediaStore(resolver, albumName, fileName);
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                // On API 29 and later the bytes are decoded to a Bitmap and re-encoded as JPEG at
                // quality 100, so any format the decoder accepts is stored as JPEG; older levels
                // write the decoded bytes unchanged.
                if (IsHigherThanP()) {
                    byte[] decode = Base64.decode(stringData, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else {
                    outputStream.write(Base64.decode(stringData, Base64.DEFAULT));
                }
                outputStream.flush();
                outputStream.close();
                context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
            } catch (Exception e) {
                Log.e("保存截图失败", e.toString());
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
            }
        }
    }

    public static int addImageToGallery(String filePath) {
        File file = new File(filePath);
        String suffix = "";
        // Takes the suffix after the last dot, e.g. "/sdcard/a.png" gives "png" and MIME type
        // "image/png"; a path with no dot, or a dot only at index 0, leaves the suffix empty.
        int dot = filePath.lastIndexOf('.');
        if (dot > 0) {
            suffix = filePath.substring(dot + 1);
        }

        // A missing file returns 0 without touching MediaStore; otherwise the row stores the
        // absolute path and the current time, and 1 is returned.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + suffix);
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            ContentResolver ctx = UnityPlayer.currentActivity.getContentResolver();
            ctx.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // KitKat and later scan just this file; older levels send MEDIA_MOUNTED straight to
            // the media provider's scanner receiver with the external storage root as data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(filePath));
                mediaScanIntent.setData(contentUri);
                UnityPlayer.currentActivity.getApplicationContext().sendBroadcast(mediaScanIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                UnityPlayer.currentActivity.getApplicationContext().sendBroadcast(intent);
            }
        } else {
            return 0;
        }

        return 1;
    }
}
