/*
 * Ties a clear button to an EditText so the button shows only while the field has text, and
 * tapping it empties the field. The constructor is private, so instances come from newInstance.
 * newInstance calls init, which hides the button, registers the controller as the field's
 * TextWatcher and sets the click handler.
 */
package com.u17173.og173.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框的清空按钮显隐处理.
 */
public class CleanVisibleController implements TextWatcher {
    private EditText mEtInput;
    private View mBtnClean;

    private CleanVisibleController(EditText editText, View clean) {
        mEtInput = editText;
        mBtnClean = clean;
    }

    private void init() {
        mBtnClean.setVisibility(View.INVISIBLE);
        mEtInput.addTextChangedListener(this);
        mBtnClean.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mEtInput.setText("");
                // setText("") also fires afterTextChanged, which hides the button on its own; this
                // line sets the same state directly.
                mBtnClean.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static CleanVisibleController newInstance(EditText etInput, View btnClean) {
        CleanVisibleController controller = new CleanVisibleController(etInput, btnClean);
        controller.init();
        return controller;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback does work: typing "a" shows the button and deleting it hides it
        // again. INVISIBLE keeps the button's layout space.
        mBtnClean.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
