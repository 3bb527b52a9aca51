/*
 * Reads a whole regular file into a byte array.
 */
package com.u17173.http.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Read file content.
     *
     * @param file the target file
     * @return the content
     */
    public static byte[] read(File file) throws IOException {
        // Missing files and directories are rejected with IllegalArgumentException before any
        // stream opens; errors during reading still surface as IOException.
        if (!file.exists()) {
            throw new IllegalArgumentException("file not exit:" + file.getAbsolutePath());
        }
        if (file.isDirectory()) {
            throw new IllegalArgumentException("file is directory:" + file.getAbsolutePath());
        }
        FileInputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks. The finally block closes the file stream even if a read
        // throws, while the in-memory stream keeps its bytes available after close.
        byte buffer[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        outputStream.close();
        return outputStream.toByteArray();
    }
}
