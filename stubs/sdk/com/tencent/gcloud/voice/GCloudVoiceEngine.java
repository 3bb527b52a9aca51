/* Stand-in for Tencent GCloud voice: the engine that game voice chat starts from; 0 is success. */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();
    private boolean initialised;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public int init(Context context, Activity activity) {
        initialised = true;
        return 0;
    }
}
