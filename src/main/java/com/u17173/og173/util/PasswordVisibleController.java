/*
 * Toggles a password field between hidden and shown text when its image button is clicked, keeping
 * the button image in step. The state lives in mTextType. The constructor applies the starting
 * state and installs the click listener, and every change goes through setTextType.
 */
package com.u17173.og173.util;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class PasswordVisibleController {

    /**
     * Values of mTextType. Only INVISIBLE_PWD is tested directly, so any other value counts as
     * shown.
     */
    public static final int INVISIBLE_PWD = 0;
    public static final int VISIBLE_PWD = 1;

    private EditText mEtPassword;
    private ImageView mIvTextType;
    private int mVisiblePwdRes;
    private int mInvisiblePwdRes;
    private int mTextType;

    public PasswordVisibleController(EditText etPassword, ImageView ivTextType, final int invisibleRes, final int visibleRes, final int textType) {
        mEtPassword = etPassword;
        mIvTextType = ivTextType;
        mInvisiblePwdRes = invisibleRes;
        mVisiblePwdRes = visibleRes;
        mTextType = textType;
        // Example: textType 1 starts shown with the visible image, and the first click takes the
        // else branch back to hidden.
        mIvTextType.setImageResource(mTextType != INVISIBLE_PWD ? mVisiblePwdRes : mInvisiblePwdRes);
        setTextType(mTextType);
        mIvTextType.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Each accepted click flips the state. SafeClickListener ignores clicks within one
                // second of the last accepted one.
                if (mTextType == INVISIBLE_PWD) {
                    mTextType = VISIBLE_PWD;
                    setTextType(mTextType);
                    mIvTextType.setImageResource(mVisiblePwdRes);
                } else {
                    mTextType = INVISIBLE_PWD;
                    setTextType(mTextType);
                    mIvTextType.setImageResource(mInvisiblePwdRes);
                }
            }
        });
    }

    private void setTextType(int textType) {
        mEtPassword.setInputType(textType == INVISIBLE_PWD ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Setting a password input type can switch the field to a monospace typeface, so the
        // default typeface is restored after every change.
        mEtPassword.setTypeface(Typeface.DEFAULT);
        // Moves the caret to the end of the current text after the input type changes.
        mEtPassword.setSelection(mEtPassword.getText().length());
    }
}
