/*
 * Emptiness checks that accept null; a null string counts as empty, a single space does not.
 */
package com.u17173.easy.common;

/**
 * 字符串工具
 */
public class EasyString {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
