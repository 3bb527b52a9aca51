/*
 * Random ids built from random UUIDs.
 */
package com.u17173.easy.common;

import android.content.Context;

import java.util.UUID;

/**
 * 随机 id
 */
public class EasyRandom {

    /**
     * 32 个十六进制字符的随机 id。
     */
    public static String create32Random(Context context) {
        // A UUID string has 36 characters; removing its 4 dashes leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
