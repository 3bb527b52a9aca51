/*
 * Converts between byte arrays and lowercase hex strings; null input gives null in either
 * direction, as does an empty hex string.
 */
package com.u17173.android.overseas.did.util;

public class HexUtil {
    public static String byteToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (Byte b : src) {
                // Masking with 0xff keeps negative bytes at two digits, so -1 prints as ff.
                stringBuilder.append(String.format("%02x", b & 0xff));
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] stringToByteArray(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        try {
            int len = hex.length();
            int remain = len % 2;
            byte[] data = new byte[len / 2 + remain];
            // With odd length, the first character becomes a byte by itself and the rest pair up,
            // so "abc" gives 0x0a, 0xbc.
            if (remain > 0) {
                data[0] = (byte) Character.digit(hex.charAt(0), 16);
            }
            for (int i = remain; i < len; i += 2)
                data[(i / 2) + remain] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                        + Character.digit(hex.charAt(i + 1), 16));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
