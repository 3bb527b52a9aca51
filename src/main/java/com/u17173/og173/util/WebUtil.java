/*
 * Opens a URL in whatever app handles ACTION_VIEW for it; if no app can, the exception is printed
 * and nothing else happens.
 */
package com.u17173.og173.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class WebUtil {
    public static void openUrlByExternal(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
