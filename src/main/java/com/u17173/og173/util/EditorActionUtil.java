/*
 * Sets up EditText fields in a form: turning editing on or off, and choosing the keyboard action
 * key for each field.
 */
package com.u17173.og173.util;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * EditorAction 相关辅助工具.
 */
public class EditorActionUtil {

    /**
     * Only focus and long-press are switched, so the field cannot be typed into or selected while
     * its enabled state stays unchanged.
     */
    public static void setEditTextEnable(EditText editText, boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setLongClickable(enable);
    }

    /**
     * Each field but the last gets Next and the last gets Done, e.g. three fields give Next, Next,
     * Done, and a single field gets Done. NO_FULLSCREEN is added to every field.
     */
    public static void setNextAndDone(EditText... editTextList) {
        for (int i = 0; i < editTextList.length; i++) {
            if (i < editTextList.length - 1) {
                editTextList[i].setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT);
            } else {
                editTextList[i].setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
            }
        }
    }
}
