/*
 * Reads and checks form input. Each getter returns the value when it is valid. Otherwise it throws
 * IllegalArgumentException with a localised message from EasyResources, which the caller can show
 * as is.
 */
package com.u17173.og173.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;

/**
 * 输入框检查工具类.
 */
public class FieldChecker {

    public static void checkPasswordIsSame(Context context, String password, String passwordRepeat) {
        // Null or empty input in either field throws the empty-password message before the two are
        // compared.
        if (EasyString.isEmpty(password) || EasyString.isEmpty(passwordRepeat)) {
            throw new IllegalArgumentException(EasyResources.getString(context, "og173_user_pwd_not_allow_empty"));
        }

        if (password.equals(passwordRepeat)) {
            throw new IllegalArgumentException(EasyResources.getString(context, "og173_user_pwd_not_allow_equal"));
        }
    }

    /**
     * 获取内测码.
     *
     * @param editText 输入框.
     * @return 返回输入的内测码.
     */
    public static String getBetaCode(EditText editText) {
        // Trimmed before both checks, so "  ab12 " is returned as "ab12".
        String betaCode = editText.getText().toString().trim();
        if (TextUtils.isEmpty(betaCode)) {
            throw new IllegalArgumentException(EasyResources.getString("og173_user_beta_code_not_allow_empty"));
        }

        // Only ASCII letters and digits pass, e.g. "ab12" passes while "ab-12" throws.
        boolean betaCodeCorrect = betaCode.matches("^[A-Za-z0-9]*$");
        if (!betaCodeCorrect) {
            throw new IllegalArgumentException(EasyResources.getString("og173_user_beta_code_incorrect"));
        }
        return betaCode;
    }

    /**
     * 获取验证码.
     *
     * @param editText 输入框.
     * @return 返回输入的验证码.
     */
    public static String getCaptcha(EditText editText) {
        // Not trimmed, so input made only of spaces counts as non-empty and is returned as typed.
        String verifyCode = editText.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            throw new IllegalArgumentException(EasyResources.getString(editText.getContext(), "og173_user_captcha_not_allow_empty"));
        }
        return verifyCode;
    }

    /**
     * 获取邮箱.
     *
     * @param editText 输入框.
     * @return 返回输入的邮箱.
     */
    public static String getEmail(EditText editText) {
        String email = editText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            throw new IllegalArgumentException(EasyResources.getString(editText.getContext(), "og173_user_email_not_allow_empty"));
        }

        String trim = email.trim();
        boolean emailCorrect = trim.matches("([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-.])+\\.([A-Za-z]{2,4})");
        if (!emailCorrect) {
            throw new IllegalArgumentException(EasyResources.getString(editText.getContext(), "og173_user_email_incorrect"));
        }
        return trim;
    }

    /**
     * 获取密码.
     *
     * @param editText 输入框.
     * @return 返回输入的密码.
     */
    public static String getPassword(EditText editText) {
        String password = editText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException(EasyResources.getString(editText.getContext(), "og173_user_pwd_not_allow_empty"));
        }

        // Length must be 6 to 20 characters inclusive; nothing is trimmed, so spaces count toward
        // the length.
        if (password.length() < 6 || password.length() > 20) {
            throw new IllegalArgumentException(EasyResources.getString(editText.getContext(), "og173_user_pwd_length_incorrect"));
        }
        return password;
    }

}
