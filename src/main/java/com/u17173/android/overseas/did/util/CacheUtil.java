package com.u17173.android.overseas.did.util;

import android.content.Context;

import java.io.File;

/**
 * Keeps the did in a file of the app's own storage, so that it stays the same across starts.
 */
public class CacheUtil {
    private static final String DID_FILE = "17173-did";

    /**
     * @return 缓存的 did，没有时为 null
     */
    public static String getDid(Context context) {
        String did = FileUtil.read(new File(context.getFilesDir(), DID_FILE));
        return StringUtil.isEmpty(did) ? null : did;
    }

    public static void saveDid(Context context, String did) {
        FileUtil.write(new File(context.getFilesDir(), DID_FILE), did);
    }
}
