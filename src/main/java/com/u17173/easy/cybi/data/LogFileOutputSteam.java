/*
 * Appends each record as one UTF-8 line to a per-type file in the given directory, opening and
 * closing the file on every call. write is synchronized on this instance. An I/O failure is
 * printed and that record is dropped, but the UnsupportedOperationException for an unknown type is
 * not caught and reaches the caller.
 */
package com.u17173.easy.cybi.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class LogFileOutputSteam implements LogOutputSteam {

    private final File mLogDir;

    public LogFileOutputSteam(File logDir) {
        mLogDir = logDir;
    }

    @Override
    public synchronized void write(int type, String content) {
        try {
            File file = new File(mLogDir, getFileName(type));
            FileOutputStream stream = null;
            // A missing file is created first; an existing one is opened in append mode so earlier
            // records stay.
            if (!file.exists()) {
                file.createNewFile();
                stream = new FileOutputStream(file);
            } else {
                stream = new FileOutputStream(file, true);
            }
            OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
            try {
                writer.append(content).append("\n");
                // Closing the writer flushes its buffered characters; the finally block still
                // closes the stream if append throws.
                writer.close();
            } finally {
                stream.close();
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志类型对应的文件名。
     */
    private String getFileName(int type) {
        // Codes 1 through 10 each have their own file; for example, 10 goes to sdkstart.log.
        switch (type) {
            case 1:
                return "active.log";
            case 2:
                return "start.log";
            case 3:
                return "gameevent.log";
            case 4:
                return "pagebut.log";
            case 5:
                return "bindplatid.log";
            case 6:
                return "unbindplatid.log";
            case 7:
                return "changeplatid.log";
            case 8:
                return "gameevent_new.log";
            case 9:
                return "auth.log";
            case 10:
                return "sdkstart.log";
        }
        throw new UnsupportedOperationException("not support log type=" + type);
    }
}
