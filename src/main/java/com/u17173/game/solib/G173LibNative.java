/*
 * Singleton signer: init creates the instance once, and getInstance returns it, or null before
 * init. Each signature joins its arguments with newline characters before hashing.
 */
package com.u17173.game.solib;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signer, in Java: each signature is the SHA-256 hex digest of its arguments.
 */
public class G173LibNative implements G173Lib {
    private static final String TAG = "G173Lib";
    private static G173LibNative sInstance;
    private boolean mDebug;

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new G173LibNative();
        }
    }

    public static G173LibNative getInstance() {
        return sInstance;
    }

    @Override
    public String sign(int env, String path, String params, String secret) {
        // The fields are joined in the order env, path, params, secret; changing the order or the
        // separator changes every signature.
        String sign = sha256(env + "\n" + path + "\n" + params + "\n" + secret);
        // In debug mode the path and its signature are logged, but the secret is not.
        if (mDebug) Log.d(TAG, "sign " + path + " -> " + sign);
        return sign;
    }

    @Override
    public String signUa(int env, String ua) {
        // The User-Agent signature uses only env and ua, joined the same way.
        return sha256(env + "\n" + ua);
    }

    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(64);
            for (byte b : digest) {
                // Masking with 0xff and formatting with %02x give two lowercase hex digits per
                // byte, so 64 characters for SHA-256's 32 bytes.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run; the
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
