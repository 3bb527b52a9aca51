/*
 * Small helpers that read and write whole files as strings, printing failures instead of throwing
 * them.
 */
package com.u17173.android.overseas.did.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    public static String read(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // Sized from file.length() and filled by a single read() call; the bytes are decoded
            // as UTF-8. A missing file or any error gives null.
            byte[] buffer = new byte[(int) file.length()];
            fileInputStream.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void write(File file, String value) {
        FileWriter fileWriter = null;
        try {
            // Creates the file when missing, and FileWriter then replaces any earlier content. If
            // creation fails, nothing is written.
            if (file.exists() || file.createNewFile()) {
                fileWriter = new FileWriter(file);
                fileWriter.write(value);
                fileWriter.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
    }

    public static void delete(File file) {
        try {
            // deleteOnExit() only schedules removal for when the VM exits normally; the file stays
            // in place until then.
            file.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
