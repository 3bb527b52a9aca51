/*
 * Deletes files and whole directory trees.
 */
package com.u17173.easy.cybi.util;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件；目录连同其中的内容一起删除。
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion; children are deleted
        // first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
