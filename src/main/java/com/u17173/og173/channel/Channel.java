/*
 * Holds one process-wide channel name. init builds the singleton, taking the given name when it is
 * non-empty, otherwise the channel from WalleChannelReader, and otherwise "default". getInstance
 * returns null until init has run.
 */
package com.u17173.og173.channel;

import android.app.Application;
import android.text.TextUtils;

import com.u17173.easy.common.EasyString;

public class Channel {

    private static Channel sChannel;
    private String mName;

    private Channel(Application application, String channelName) {
        if (EasyString.isNotEmpty(channelName)) {
            mName = channelName;
        } else {
            mName = WalleChannelReader.getChannel(application, "default");
            if (TextUtils.isEmpty(mName)) {
                mName = "default";
            }
        }

    }

    public static Channel getInstance() {
        return sChannel;
    }
    /**
     * Each call replaces the previous instance.
     */
    public static void init(Application application, String channelName) {
        sChannel = new Channel(application, channelName);
    }
    public String getName() {
        return mName;
    }
}
