/*
 * Zips a directory tree into a stream, adding each regular file as an entry through recursive
 * directory walks.
 */
package com.u17173.easy.cybi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * 把目录压缩到输出流，完成后关闭流。
     *
     * @param keepDirStructure true 时保留子目录结构，false 时所有文件放在压缩包根目录
     */
    public static void toZip(String srcDir, OutputStream out, boolean keepDirStructure) throws Exception {
        // try-with-resources closes the ZipOutputStream, which writes the archive's end and also
        // closes out.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            File dir = new File(srcDir);
            addDir(zip, dir, "", keepDirStructure);
        }
    }

    private static void addDir(ZipOutputStream zip, File dir, String prefix, boolean keepDirStructure) throws Exception {
        // listFiles is null when dir is missing or is not a directory, so a bad srcDir gives an
        // empty archive; empty subdirectories add no entry.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // With keepDirStructure false, a/b/c.txt becomes the entry c.txt, so two files
                // with the same name in different folders collide and putNextEntry throws a
                // ZipException.
                addDir(zip, file, keepDirStructure ? prefix + file.getName() + "/" : prefix, keepDirStructure);
                continue;
            }
            zip.putNextEntry(new ZipEntry(prefix + file.getName()));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    zip.write(buffer, 0, length);
                }
            }
            zip.closeEntry();
        }
    }
}
