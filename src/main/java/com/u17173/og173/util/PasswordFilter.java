/*
 * Input filter for password fields that strips disallowed characters from each edit as it is made.
 */
package com.u17173.og173.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 密码只允许可见的 ASCII 字符，空格和其他字符被去掉。
 */
class PasswordFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // The range runs from '!' to '~' (0x21 to 0x7E): typing "a b" keeps "ab".
            if (c > ' ' && c <= '~') {
                kept.append(c);
            }
        }
        // null keeps the input unchanged
        return kept.length() == end - start ? null : kept;
    }
}
