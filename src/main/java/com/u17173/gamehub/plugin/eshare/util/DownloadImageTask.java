/*
 * Downloads an image on a background thread and hands the decoded Bitmap to a callback on the main
 * thread. doInBackground opens the first URL argument, decodes the stream and closes it.
 * onPostExecute then passes the result to the single callback given at construction, and that
 * result is null when the download or decode fails.
 */
package com.u17173.gamehub.plugin.eshare.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片下载。
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final DownloadImageCallback callback;

    public DownloadImageTask(DownloadImageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        final String url = strings[0];
        Bitmap bitmap = null;
        InputStream in = null;
        // 下载图片并转成 Bitmap
        try {
            in = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Null here reaches the callback unchanged, so every caller must handle a missing image.
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        callback.onComplete(result);
    }

    public interface DownloadImageCallback {

        void onComplete(Bitmap data);
    }
}
