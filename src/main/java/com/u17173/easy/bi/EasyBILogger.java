/*
 * Writes debug lines to Logcat under the tag easy-bi, and only when enabled. Events are turned
 * into JSON first; if that conversion fails, a short error line is logged and nothing is thrown.
 */
package com.u17173.easy.bi;

import android.util.Log;

import com.u17173.easy.bi.data.model.Event;
import com.u17173.easy.bi.data.model.InstallEvent;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

public class EasyBILogger {

    public boolean enabled;

    public EasyBILogger(boolean enabled) {
        this.enabled = enabled;
    }

    public void logEvent(Event event) {
        // Checked before serialization, so when logging is off the JSON work is skipped.
        if (!enabled)
            return;
        try {
            log(EasyJson.toJson(event));
        } catch (ModelConvertException e) {
            e.printStackTrace();
            log("log event error!!!");
        }
    }

    public void logInstallEvent(InstallEvent event) {
        if (!enabled)
            return;
        try {
            log(EasyJson.toJson(event));
        } catch (ModelConvertException e) {
            e.printStackTrace();
            log("log install event error!!!");
        }
    }

    public void log(String message) {
        if (!enabled)
            return;
        Log.d("easy-bi", message);
    }
}
