/*
 * Computes MD5 hex digests of text.
 */
package com.u17173.easy.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class EasyMd5 {

    /**
     * 32 位小写十六进制的 MD5。
     */
    public static String toMd5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder(32);
        for (byte b : digest) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff
            // instead of a sign-extended value; %02x pads 10 to 0a.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
