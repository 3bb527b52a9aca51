/*
 * A single shared instance holds image helpers for the photo activity: debug logging behind a
 * flag, random file names, a memory-bounded decode of an image URI, resizing to exact dimensions
 * and JPEG saving. The helpers report failure by logging and returning null or doing nothing, not
 * by throwing, so callers must check for null. Decoding goes through the current Unity activity's
 * content resolver and display, so that activity must be alive.
 */
package com.zenlanor.takephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

class ImageUtils {
    private static final String LOG_TAG = "TakePhoto";
    /**
     * Off by default, so PrintLog stays silent until SetDebug(true).
     */
    private boolean mDebug = false;
    private static ImageUtils instance;

    /**
     * Created lazily on the first call; every caller shares this instance and its debug flag.
     */
    static ImageUtils GetInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    void SetDebug(boolean debug) {
        mDebug = debug;
        PrintLog(Log.DEBUG, "SetDebug:" + mDebug);
    }

    /**
     * Logs only while debug is on. Log.INFO and Log.ERROR map to their own levels, and any other
     * priority is logged at debug level.
     */
    void PrintLog(int priority, String message) {
        if (!mDebug) {
            return;
        }

        if (priority == Log.INFO) {
            Log.i(LOG_TAG, message);
        } else if (priority == Log.ERROR) {
            Log.e(LOG_TAG, message);
        } else {
            Log.d(LOG_TAG, message);
        }
    }

    String GetUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns null for a null URI, an I/O failure, or data that BitmapFactory cannot decode.
     */
    Bitmap DecodeUriAsBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the header, getting the size without allocating pixels.
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes it; the pixel pass needs
            // a fresh stream from the start.
            try (InputStream boundsStream = UnityPlayer.currentActivity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }
            int bmpHeight = options.outHeight;
            int bmpWidth = options.outWidth;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // An image smaller than the screen in both dimensions decodes at full size.
            if (bmpWidth < screenWidth && bmpHeight < screenHeight) {
                options.inSampleSize = 1;
            } else {
                float rateWidth = 1;
                float rateHeight = 1;
                // The longer image side is divided by the matching screen side and rounded up. A
                // 4000x3000 photo on a 1080x2340 screen gives ceil(4000/1080)=4 and decodes to
                // about 1000x750; a 3000x4000 photo gives ceil(4000/2340)=2.
                if (bmpWidth >= bmpHeight) {
                    rateWidth = bmpWidth;
                    rateHeight = screenWidth;
                } else {
                    rateWidth = bmpHeight;
                    rateHeight = screenHeight;
                }
                options.inSampleSize = (int) Math.ceil(rateWidth / rateHeight);
            }

            PrintLog(Log.DEBUG, String.format("DecodeUriAsBitmap: %d %d %d %d %d", bmpWidth, bmpHeight, screenWidth, screenHeight, options.inSampleSize));

            // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared with
            // ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            try (InputStream pixelStream = UnityPlayer.currentActivity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(pixelStream, null, options);
            }
        } catch (IOException e) {
            PrintLog(Log.ERROR, "Image decode failed!");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resizes to exactly newWidth by newHeight with filtering, so the aspect ratio can change. Any
     * exception, such as a zero or negative size, gives null.
     */
    Bitmap ScaleImage(Bitmap image, int newWidth, int newHeight) throws IOException {
        if (image == null) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
        } catch (Exception e) {
            PrintLog(Log.ERROR, "Image scale failed!");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does the same as ScaleImage; only the failure message differs.
     */
    Bitmap ClipImage(Bitmap image, int newWidth, int newHeight) throws IOException {
        if (image == null) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
        } catch (Exception e) {
            PrintLog(Log.ERROR, "Image clip failed!");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a JPEG at the given quality (0-100) to path, replacing any existing file. A null
     * image or an unwritable path is caught and logged, so the caller cannot tell whether the save
     * succeeded.
     */
    void SaveBitmap(Bitmap image, int quality, String path) throws IOException {
        try {
            File currentFile = new File(path);
            try (FileOutputStream fos = new FileOutputStream(currentFile)) {
                image.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            PrintLog(Log.ERROR, "Image save failed!");
            e.printStackTrace();
        }
    }
}
