/*
 * Turns an IMEI or Android ID into a fixed-length hex string by encrypting it as one 16-byte AES
 * block in ECB mode without padding, and can decrypt such a string back to hex. generateBytes
 * first places the input right-aligned in a zero-filled block, so every encrypted result is 32 hex
 * characters. Every failure is caught and reported as null.
 */
package com.u17173.android.overseas.did.util;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Parses the IMEI as a decimal long and encrypts its 8 big-endian bytes; non-numeric input,
     * null included, gives null.
     */
    public static String encryptImei(String imei) {
        // 加密设置
        try {
            return encryptDid(longToBytes(Long.parseLong(imei)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptAndroidId(String androidId) {
        // The Android ID is read as hex, so 16 hex characters become 8 bytes.
        return encryptDid(HexUtil.stringToByteArray(androidId));
    }


    /**
     * aes加密
     *
     * @param data 需要加密的数据
     * @return 加密后的数据
     */
    public static String encryptDid(byte[] data) {
        if (data == null) return null;
        byte[] result = encrypt(generateBytes(data), "AES/ECB/NoPadding");
        if (result == null) return null;
        return HexUtil.byteToHexString(result);
    }

    /**
     * aes解密
     *
     * @param did 需要解密的数据
     * @return 解密后的数据
     */
    public static String decryptDid(String did) {
        // The hex input must decode to a multiple of 16 bytes for NoPadding; otherwise the cipher
        // throws and null is returned. The output keeps any leading zero bytes added by
        // generateBytes.
        byte[] result = decrypt(HexUtil.stringToByteArray(did), "AES/ECB/NoPadding");
        if (result == null) return null;
        return HexUtil.byteToHexString(result);
    }

    /**
     * AES加密
     *
     * @param data 需要加密的数据
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] data, String transformation) {
        try {
            // The key is rebuilt from constants on every call.
            SecretKeySpec key = new SecretKeySpec(generateKey(), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES解密
     *
     * @param data 需要解密的数据
     * @return 解密后的数据
     */
    public static byte[] decrypt(byte[] data, String transformation) {
        try {
            SecretKeySpec key = new SecretKeySpec(generateKey(), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * long 转字节
     *
     * @param x 需要转换的 long 值
     * @return 转换后的字节
     */
    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, x);
        return buffer.array();
    }

    /**
     * 字节转 long
     *
     * @param bytes 需要转换的字节
     * @return 转换后的 long 值
     */
    public static long bytesToLong(byte[] bytes) {
        // Input must be exactly 8 bytes: more overflows the buffer, and fewer leaves too little
        // for getLong after flip(); both cases throw.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();//need flip
        return buffer.getLong();
    }

    /**
     * 生成 key
     *
     * @return 生成的key
     */
    private static byte[] generateKey() {
        // 加密密钥
        final byte[] ENC_KEY = new byte[16];
        int[] ENC_KEY_ARG = new int[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        for (int i = 0; i < ENC_KEY.length; i++) {
            if (i == 0) {
                ENC_KEY[i] = (byte) (0x62 + ENC_KEY_ARG[i]);
            } else {
                ENC_KEY[i] = (byte) (ENC_KEY[i - 1] + ENC_KEY_ARG[i]);
            }
        }
        return ENC_KEY;
    }

    /**
     * 生成需要加密的数据
     *
     * @param data 源数据
     * @return 生成的数据
     */
    private static byte[] generateBytes(byte[] data) {
        // Longer input keeps only its first 16 bytes; shorter input is right-aligned after leading
        // zeros, so 8 bytes are copied to positions 8 to 15.
        int length = data.length;
        if (length > 16) length = 16;
        byte[] bytes = new byte[16];
        System.arraycopy(data, 0, bytes, 16 - length, length);
        return bytes;
    }
}
