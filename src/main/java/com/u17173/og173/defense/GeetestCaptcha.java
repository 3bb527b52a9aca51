/*
 * Runs the Geetest interactive captcha for a scene, reports the outcome to a DefenseListener, and
 * tracks start, success and failure events. verify asks a per-scene checker whether the captcha is
 * on, then reuses or rebuilds one shared GTCaptcha4Client bound to the current alive activity,
 * attaches result listeners and starts verification. init sets the client and its activity, and
 * onDestroy or onLoginSuccess clears them. needRefreshConfig and cleanRetryCount share a counter
 * that grants one refresh for error code -21011 until it is reset.
 */
package com.u17173.og173.defense;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;

import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyLocale;
import com.u17173.easy.common.EasyResources;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.og173.OG173;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.GeetestError;
import com.u17173.og173.data.model.GeetestResult;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.defense.scenes.DefenseScenes;
import com.u17173.og173.defense.scenes.DefenseScenesChecker;
import com.u17173.og173.defense.scenes.DeleteAccountScenesChecker;
import com.u17173.og173.defense.scenes.EmailCaptchaScenesChecker;
import com.u17173.og173.defense.scenes.EmailLoginScenesChecker;
import com.u17173.og173.defense.scenes.QuickLoginScenesChecker;
import com.u17173.og173.defense.scenes.RegisterScenesChecker;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.widget.OG173Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GeetestCaptcha implements GTCaptcha4Client.OnDialogShowListener {
    
    /**
     * Lazily created single instance, so every caller shares one client and one refresh counter.
     */
    private static GeetestCaptcha sCaptcha;
    
    private GTCaptcha4Client mCaptcha4Client;
    /**
     * Activity the current client was built with; verify compares it with the alive activity to
     * decide whether to rebuild.
     */
    private Activity mClientActivity;
    /**
     * Refreshes granted since the last cleanRetryCount; needRefreshConfig only grants one while
     * this is zero.
     */
    private int mRefreshCount;
    
    private GeetestCaptcha() {
    }
    
    public static GeetestCaptcha getInstance() {
        if (sCaptcha == null) {
            sCaptcha = new GeetestCaptcha();
        }
        return sCaptcha;
    }
    
    /**
     * 验证
     *
     * @param scenes   使用的场景
     * @param listener 结果监听器
     */
    public void verify(DefenseScenes scenes, DefenseListener listener) {
        // With no alive activity, nothing is shown and the listener is never called.
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return;
        }
        
        DefenseScenesChecker checker = createGeetestScenesChecker(scenes);
        // An unknown scene, or a checker turned off by server config, counts as passed: the
        // listener gets onSuccess with a null result and no event is tracked.
        if (checker == null || !checker.enable()) {
            listener.onSuccess(null);
            return;
        }
        
        // One map per verify call, shared by both callbacks below, so keys put by one tracked
        // event stay for later events from the same call.
        final Map<String, String> params = new HashMap<>(3);
        params.put("scenes", checker.trackName());
        EventTracker.getInstance()
                    .track("极验验证码开始", params);
        
        // The client is built with the activity alive at that moment, and reused until
        // onLoginSuccess or onDestroy clears it or the alive activity changes.
        if (mCaptcha4Client == null || mClientActivity != activity) {
            if (mCaptcha4Client != null) {
                mCaptcha4Client.destroy();
            }
            init(activity);
        }
        
        mCaptcha4Client.addOnSuccessListener(new GTCaptcha4Client.OnSuccessListener() {
            @Override
            public void onSuccess(boolean validate, String response) {
                if (validate) {
                    GeetestResult result = parseResult(response);
                    if (result != null) {
                        // Tracked as "1" or "0"; left out when the response could not be parsed.
                        params.put("offline", result.isOffline ? "1" : "0");
                    }
                    // Removes error fields a failure callback may have put into the shared map, so
                    // the success event does not carry them.
                    params.remove("errorCode");
                    params.remove("errorMessage");
                    EventTracker.getInstance()
                                .track("极验验证码成功", params);
                    // Parses again; the listener gets null if the response cannot be converted to
                    // GeetestResult.
                    listener.onSuccess(parseResult(response));
                } else {
                    // 答案错误
                    params.put("errorCode", "0");
                    params.put("errorMessage", "answer error");
                    EventTracker.getInstance()
                                .track("极验验证码失败", params);
                    listener.onError("answer error");
                }
            }
        });
        
        mCaptcha4Client.addOnFailureListener(new GTCaptcha4Client.OnFailureListener() {
            @Override
            public void onFailure(String result) {
                // When the text is not a GeetestError, only the raw text is tracked as
                // errorMessage, and errorCode keeps any value set earlier in this call.
                GeetestError error = parseError(result);
                if (error != null) {
                    params.put("errorCode", error.code);
                    params.put("errorMessage", error.msg);
                } else {
                    params.put("errorMessage", result);
                }
                EventTracker.getInstance()
                            .track("极验验证码失败", params);
                // The listener gets the raw failure text first, then a localized failure toast is
                // shown.
                listener.onError(result);
                OG173Toast.getInstance()
                          .showFail(EasyResources.getString("og173_verify_error"));
            }
        });
        
        mCaptcha4Client.verifyWithCaptcha();
    }
    
    /**
     * 创建安全模式场景判断的checker
     *
     * @param scenes 场景枚举
     */
    private DefenseScenesChecker createGeetestScenesChecker(DefenseScenes scenes) {
        // A new checker is made on each call, so enable reflects the server config at that moment.
        switch (scenes) {
            case LOGIN:
                return new EmailLoginScenesChecker();
            case QUICK_LOGIN:
                return new QuickLoginScenesChecker();
            case REGISTER:
                return new RegisterScenesChecker();
            case EMAIL_CAPTCHA:
                return new EmailCaptchaScenesChecker();
            case DELETE_ACCOUNT:
                return new DeleteAccountScenesChecker();
            default:
        }
        return null;
    }
    
    /**
     * 增加重试次数
     */
    private void addRetryCount() {
        mRefreshCount++;
    }
    
    /**
     * 清除重试次数
     */
    public void cleanRetryCount() {
        mRefreshCount = 0;
    }
    
    /**
     * 判断是否需要重置配置<br>
     * 只给出一次机会，之后不再重置
     */
    public boolean needRefreshConfig(Throwable throwable) {
        // Example: a first -21011 error with the count at 0 returns true and raises the count to
        // 1; a second -21011 returns false until cleanRetryCount sets the count back to 0.
        if (mRefreshCount > 0) {
            return false;
        }
        boolean canReset = false;
        // Errors that are not responses, and responses whose Result is null, never grant a
        // refresh.
        if (throwable instanceof ResponseException) {
            ResponseException responseError = (ResponseException) throwable;
            Result result = DataServiceExceptionHandler.getResult(responseError);
            
            if (result != null) {
                // 错误码为-21011时需要重置配置
                canReset = result.code == -21011;
            }
        }
        if (canReset) {
            addRetryCount();
        }
        return canReset;
    }
    
    /**
     * 创建客户端
     *
     * @param activity 页面
     */
    private void init(Activity activity) {
        // The same onePassAppId is later copied into each parsed GeetestResult as captchaId.
        String captchaId = OG173.getInstance()
                                .getInitConfig().onePassAppId;
        GTCaptcha4Config.Builder builder = new GTCaptcha4Config.Builder();
        builder.setDebug(OG173Logger.getInstance()
                                    .isDebug());
        // getLang returns null for languages outside its table, and that null is passed on here.
        builder.setLanguage(getLang());
        builder.setDialogShowListener(this);
        mCaptcha4Client = GTCaptcha4Client.getClient(activity)
                                          .init(captchaId, builder.build());
        // Recorded so verify can tell when the alive activity has changed.
        mClientActivity = activity;
    }
    
    /**
     * 分发配置变化
     *
     * @param newConfig 变化后配置
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarded only when a client exists; before the first verify, or after the client is
        // cleared, this does nothing.
        if (mCaptcha4Client != null) {
            mCaptcha4Client.configurationChanged(newConfig);
        }
    }
    
    /**
     * 创建
     */
    public void onCreate(Activity activity) {
    }
    
    /**
     * 销毁
     */
    public void onDestroy(Activity activity) {
        // The activity argument is not checked, so any call destroys and clears the shared client.
        if (mCaptcha4Client != null) {
            mCaptcha4Client.destroy();
        }
        mCaptcha4Client = null;
        mClientActivity = null;
    }
    
    /**
     * 登录成功后，释放客户端
     */
    public void onLoginSuccess() {
        // Drops the references without calling destroy, so the next verify builds a fresh client.
        mCaptcha4Client = null;
        mClientActivity = null;
    }
    
    
    private GeetestError parseError(String result) {
        try {
            // Returns null when the text cannot be converted, which sends onFailure down its
            // raw-text branch.
            return EasyJson.toModel(result, GeetestError.class);
        } catch (ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private GeetestResult parseResult(String response) {
        try {
            GeetestResult result = EasyJson.toModel(response, GeetestResult.class);
            String captchaId = OG173.getInstance()
                                    .getInitConfig().onePassAppId;
            result.captchaId = captchaId;
            return result;
        } catch (ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 将当前语言转换为极验使用的语言code
     *
     * @return 语言code
     */
    private String getLang() {
        Locale locale = EasyLocale.getInstance().getLocale();
        // Chinese is split by script: traditional Chinese gives zho-tw, and any other Chinese
        // gives zho.
        if (EasyLanguage.isChinese(locale.getLanguage())) {
            if (EasyLanguage.isHant(locale)) {
                return "zho-tw";
            }
            return "zho";
        }
        // Other languages map by language code, for example fr to fra; anything unlisted, such as
        // es, gives null.
        switch (locale.getLanguage()) {
            case "fr":
                return "fra";
            case "de":
                return "deu";
            case "ja":
                return "jpn";
            case "ko":
                return "kor";
            case "id":
                return "ind";
            case "en":
                return "eng";
            default:
        }
        return null;
    }
    
    /**
     * Registered as the dialog listener in init; these hooks do nothing.
     */
    @Override
    public void actionBeforeDialogShow(Dialog dialog) {
        
    }
    
    @Override
    public void actionAfterDialogShow(Dialog dialog) {
        
    }
    
    @Override
    public void onDialogFocusChanged(Dialog dialog, boolean isFocusable) {
        
    }
    
}
