/*
 * Input filter that drops leading and trailing spaces from inserted text. Text that is already
 * trimmed is returned as is, so the edit stands; otherwise the trimmed text replaces it. Typing a
 * single space yields "" and is rejected, pasting " ab " inserts "ab", and spaces between words in
 * one insert are kept. It trims the whole source, not only start to end.
 */
package com.u17173.og173.util;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceTrimInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String content = source.toString();
        String value = content.trim();
        if (content.equals(value)) {
            return source;
        }
        return value;
    }
}
