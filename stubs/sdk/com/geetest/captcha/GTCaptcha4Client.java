/*
 * Stand-in for Geetest captcha v4 (a bot-defense web captcha). verifyWithCaptcha shows a plain
 * dialog: "Verify" passes and hands the success listeners a result (lot number, pass token, output
 * and time, the output being the SHA-256 of captcha id, lot number and pass token, which the server
 * stand-in checks); "Close" fails with Geetest's user-cancel error.
 */
package com.geetest.captcha;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GTCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean validate, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    public interface OnDialogShowListener {
        void actionBeforeDialogShow(Dialog dialog);

        void actionAfterDialogShow(Dialog dialog);

        void onDialogFocusChanged(Dialog dialog, boolean isFocusable);
    }

    private final Activity activity;
    private String captchaId;
    private GTCaptcha4Config config;
    private final List<OnSuccessListener> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private Dialog dialog;

    private GTCaptcha4Client(Activity activity) {
        this.activity = activity;
    }

    public static GTCaptcha4Client getClient(Activity activity) {
        return new GTCaptcha4Client(activity);
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        successListeners.add(listener);
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public void verifyWithCaptcha() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Geetest")
                .setMessage("Verify that you are a person")
                .setCancelable(false)
                .setPositiveButton("Verify", (d, which) -> pass())
                .setNegativeButton("Close", (d, which) -> fail("{\"code\":\"-14460\",\"msg\":\"user cancel\",\"desc\":{}}"))
                .create();
        // The focus callback onDialogFocusChanged is never called in this stub, though the real
        // client reports the dialog's focus changes to it.
        OnDialogShowListener listener = config == null ? null : config.dialogShowListener;
        if (listener != null) listener.actionBeforeDialogShow(dialog);
        dialog.show();
        if (listener != null) listener.actionAfterDialogShow(dialog);
    }

    private void pass() {
        try {
            String lotNumber = UUID.randomUUID().toString().replace("-", "");
            String passToken = UUID.randomUUID().toString().replace("-", "");
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((captchaId + lotNumber + passToken).getBytes(StandardCharsets.UTF_8));
            StringBuilder output = new StringBuilder();
            for (byte b : digest) {
                output.append(String.format("%02x", b & 0xff));
            }
            String response = new JSONObject()
                    .put("captcha_id", captchaId)
                    .put("lot_number", lotNumber)
                    .put("pass_token", passToken)
                    .put("gen_time", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("captcha_output", output.toString())
                    .toString();
            for (OnSuccessListener listener : new ArrayList<>(successListeners)) {
                listener.onSuccess(true, response);
            }
        } catch (Exception e) {
            fail("{\"code\":\"-1\",\"msg\":\"" + e + "\"}");
        }
    }

    private void fail(String error) {
        for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
            listener.onFailure(error);
        }
    }

    /**
     * This stub ignores the change; the real client uses it to adapt its captcha view, as on
     * rotation.
     */
    public void configurationChanged(Configuration configuration) {
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        successListeners.clear();
        failureListeners.clear();
    }
}
