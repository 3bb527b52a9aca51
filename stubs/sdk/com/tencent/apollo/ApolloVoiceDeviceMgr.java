/* Stand-in for Tencent Apollo voice: prepares the device's audio for voice chat; 0 is success. */
package com.tencent.apollo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class ApolloVoiceDeviceMgr {
    public static int ApolloVoiceDeviceInit(Context context, Activity activity) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? -1 : 0;
    }
}
