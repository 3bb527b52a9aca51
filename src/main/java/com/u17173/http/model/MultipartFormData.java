/*
 * Describes a multipart form body as a list of named parts, each carrying in-memory bytes, a file,
 * or both. A Builder collects items and hands its list to a new instance. build performs no
 * validation; fieldCheck is a separate call that checks the whole body and throws
 * IllegalArgumentException at the first bad item it finds.
 */
package com.u17173.http.model;

import com.u17173.easy.common.EasyString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Multipart form data.
 */
public class MultipartFormData {

    public List<Item> items;

    /**
     * Fails fast. The list must be non-null and non-empty, and every item needs a non-empty name
     * plus content or a file. A file that is set must exist and must not be a directory. An item
     * with both content and file set passes.
     */
    public void fieldCheck() {
        if (items == null || items.isEmpty()) {
            throw new IllegalArgumentException("items not allow null or empty");
        }
        for (Item item : items) {
            if (EasyString.isEmpty(item.name)) {
                throw new IllegalArgumentException("item name not allow null or empty");
            }
            if (item.content == null && item.file == null) {
                throw new IllegalArgumentException("item content and file not allow both null");
            }
            if (item.file != null) {
                if (!item.file.exists()) {
                    throw new IllegalArgumentException("item file is not exit:" + item.file.getAbsolutePath());
                }
                if (item.file.isDirectory()) {
                    throw new IllegalArgumentException("item file is not allow be a directory: " + item.file.getAbsolutePath());
                }
            }
        }
    }

    public static class Item {

        // 字段名称
        public String name;

        /**
         * 二进制内容。
         */
        public byte[] content;

        /**
         * 文件；文件不存在或是个目录时校验会抛出异常。
         */
        public File file;

        /**
         * 文件的名称。
         */
        public String filename;
    }

    public static class Builder {

        public List<Item> items = new ArrayList<>(2);

        public Builder addItem(Item item) {
            items.add(item);
            return this;
        }

        public MultipartFormData build() {
            MultipartFormData data = new MultipartFormData();
            // The builder's list is handed over by reference, so items added to the builder after
            // build also appear in the built object.
            data.items = this.items;
            return data;
        }
    }
}
