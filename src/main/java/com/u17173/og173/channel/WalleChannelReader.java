package com.u17173.og173.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that Walle writes into the installed APK's signing block (id 0x71777777,
 * a JSON object with a "channel" key).
 */
class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * @return 安装包中的渠道，没有时为 defaultChannel
     */
    static String getChannel(Context context, String defaultChannel) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String channel = readChannel(apk);
            return channel == null ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readChannel(RandomAccessFile apk) throws Exception {
        // end of central directory: the last record starting with 0x06054b50
        long length = apk.length();
        long eocd = -1;
        for (long at = length - 22; at >= Math.max(0, length - 22 - 0xffff); at--) {
            apk.seek(at);
            if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                eocd = at;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        apk.seek(eocd + 16);
        long centralDirectory = Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
        // the signing block ends right before the central directory with its size and magic
        ByteBuffer footer = read(apk, centralDirectory - 24, 24);
        long blockSize = footer.getLong();
        if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) blockSize - 16);
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            byte[] value = new byte[(int) pairLength - 4];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long at, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(at);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
