/* Stand-in for Tencent TDataMaster (analytics): counts the app's foreground sessions. */
package com.tencent.tdm;

public class TDataMaster {
    private static final TDataMaster INSTANCE = new TDataMaster();
    private int sessions;
    private boolean resumed;

    public static TDataMaster getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        if (!resumed) {
            sessions++;
        }
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
