/*
 * Sends account operations to a passport server, one HTTP request per method, through the shared
 * EasyHttp instance: registration, logins by many channels, binding and unbinding, captcha
 * sending, password changes, account deletion and token refresh. Every method follows one pattern.
 * It builds a Request with a fixed relative path, an HTTP method and named parameters. It pairs
 * that Request with a PassportModelConverter naming PassportResult plus a payload class or null,
 * and passes both to EasyHttp. Most methods hand the outcome to the caller's callback and return
 * nothing, while refreshTokenSync and tokenRefresh return the Response directly, or null when one
 * of four caught request exceptions occurs. The only state is the transport and the debug flag,
 * both fixed at construction.
 */
package com.u17173.passport;

import android.text.TextUtils;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.passport.model.Captcha;
import com.u17173.passport.model.CheckUserResult;
import com.u17173.passport.model.GeetestParam;
import com.u17173.passport.model.GeetestRegister;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.MobileCheck;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.ResetPassword;
import com.u17173.passport.model.User;

/**
 * Every path starts with /v1 and carries no host, so the server address is not chosen anywhere in
 * this class.
 */
public class PassportServiceImpl implements PassportService {

    /**
     * Used by every request method, and assigned only in the constructor, so all calls share its
     * configuration. If it is null, each method builds its Request and converter and then fails at
     * the request call.
     */
    private EasyHttp mEasyHttp;

    /**
     * Read only by deleteAccount, sendEmailCaptcha and sendSmsCaptcha, where it becomes the debug
     * parameter value. True gives Boolean true; false gives null rather than false.
     */
    private boolean mIsDebug;

    /**
     * Stores both arguments as given, without checks.
     */
    public PassportServiceImpl(EasyHttp easyHttp, boolean isDebug) {
        mEasyHttp = easyHttp;
        mIsDebug = isDebug;
    }

    @Override
    public void accountRegister(String username, String password, ResponseCallback<PassportResult<User>> callback) {
        // Delegates with a null GeetestParam, which the full overload replaces with a default
        // instance, so both overloads send the same keys.
        this.accountRegister(username, password, null, callback);
    }

    @Override
    public void accountRegister(String username, String password, GeetestParam geetestParam, ResponseCallback<PassportResult<User>> callback) {
        // A null GeetestParam is replaced with a fresh default one, so the field reads below
        // cannot throw. The six captcha keys are therefore added on every call, carrying whatever
        // defaults GeetestParam holds when no captcha was solved.
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // The captcha keys lot_number, captcha_id, captcha_output, pass_token, gen_time and
        // is_offline come from geetestParam.time and isOffline() among others. The same six keys
        // appear in emailRegister, checkUsername, deleteAccount, loginByAccount, loginByEmail,
        // quickLogin and both captcha senders, so a key rename touches all of them.
        Request request = new Request.Builder()
                .path("/v1/account/register")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("password", password)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        // The second converter argument matches the callback's type argument, User. Changing one
        // without the other leaves the converter and the declared callback type describing
        // different payloads.
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, User.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void bindAccount(String username, String password, String realname, String idCard, ResponseCallback<PassportResult> callback) {
        Request.Builder builder = new Request.Builder()
                .path("/v1/quick/bindAccount")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("password", password);
        // TextUtils.isEmpty is true for both null and "", so real_name and identity_card are added
        // only for a non-empty realname. In that case idCard is sent as given, even if empty. For
        // example, realname "" with idCard "123" sends neither key.
        if (!TextUtils.isEmpty(realname)) {
            builder.addParam("real_name", realname)
                    .addParam("identity_card", idCard);
        }
        // No payload class is given, matching the callback typed as raw PassportResult, so only
        // the envelope is described to the converter.
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(builder.Build(), converter, callback);
    }

    @Override
    public void bindApple(String token, ResponseCallback<PassportResult> callback) {
        // Sends the token with the literal type "apple" and no openid key, unlike bindFacebook and
        // bindGoogle, which send both.
        Request request = new Request.Builder()
                .path("/v1/social/apple/bind")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("type", "apple")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void bindEmail(String email, String password, ResponseCallback<PassportResult<Login>> callback) {
        // Unlike the other bind calls, this one asks for a Login payload, matching its
        // PassportResult<Login> callback.
        Request request = new Request.Builder()
                .path("/v1/email/bind")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("email", email)
                .addParam("password", password)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void bindFacebook(String token, ResponseCallback<PassportResult> callback) {
        // Both openid and type carry the lowercase literal "facebook". loginByFacebook sends
        // "Facebook" as openid, and the server receives each string exactly as written.
        Request request = new Request.Builder()
                .path("/v1/social/facebook/bind")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("openid", "facebook")
                .addParam("type", "facebook")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void bindGoogle(String token, ResponseCallback<PassportResult> callback) {
        // openid and type are both the lowercase literal "google", while loginByGoogle sends
        // "Google".
        Request request = new Request.Builder()
                .path("/v1/social/google/bind")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("openid", "google")
                .addParam("type", "google")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void bindMobile(String mobile, String verificationKey, String verificationCode, String name, String idCard, ResponseCallback<PassportResult> callback) {
        Request.Builder builder = new Request.Builder()
                .path("/v1/user/bindMobile")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("mobile", mobile)
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode);
        // The guard here is on name, not idCard. The ID number goes out under identity_number,
        // where bindAccount uses identity_card. Both keys are added only when name is non-empty,
        // so an empty name with a filled idCard sends neither.
        if (!TextUtils.isEmpty(name)) {
            builder.addParam("identity_number", idCard)
                    .addParam("real_name", name);
        }
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(builder.Build(), converter, callback);
    }

    @Override
    public void bindMobileOne(String mobile, String processId, String authcode, String gwToken, final PassportResponseCallback callback) {
        // Sends the same four keys as mobileOneLogin (mobile, process_id, authcode, gw_token), but
        // to a different path and with no payload class. The callback is a
        // PassportResponseCallback handed to the same three-argument request call as elsewhere.
        Request request = new Request.Builder()
                .path("/v1/user/oneBindMobile")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("mobile", mobile)
                .addParam("process_id", processId)
                .addParam("authcode", authcode)
                .addParam("gw_token", gwToken)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void bindMobileUpdate(String mobile, String key, String verKey, String verCode, ResponseCallback<PassportResult> callback) {
        // key goes out as check_key, next to the verification_key and verification_code pair built
        // from verKey and verCode.
        Request request = new Request.Builder()
                .path("/v1/user/updateMobile")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("mobile", mobile)
                .addParam("check_key", key)
                .addParam("verification_key", verKey)
                .addParam("verification_code", verCode)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void boundMobileCheck(String mobile, String verKey, String verCode, ResponseCallback<PassportResult<MobileCheck>> callback) {
        // Sends the mobile number and the verification pair, and asks for a MobileCheck payload
        // rather than the untyped result the bind calls use.
        Request request = new Request.Builder()
                .path("/v1/user/checkMobile")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("mobile", mobile)
                .addParam("verification_key", verKey)
                .addParam("verification_code", verCode)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, MobileCheck.class);
        mEasyHttp.request(request, converter, callback);
    }

    /**
     * Takes a raw ResponseCallback, so the compiler checks no payload type here. The converter is
     * still built for PassportResult with no payload class.
     */
    @Override
    public void cancelDeleteAccount(String cancelKey, ResponseCallback callback) {
        Request request = new Request.Builder()
                .path("/v1/misc/cancelDelete")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("cancel_key", cancelKey)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void checkUsername(String username, GeetestParam geetestParam, ResponseCallback<PassportResult<CheckUserResult>> callback) {
        // Same null-to-default replacement as the other captcha-guarded calls.
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // Uses GET but still adds the JSON Content-Type header and the captcha keys. Where the
        // parameters land for a GET is decided inside EasyHttp, not here.
        Request request = new Request.Builder()
                .path("/v1/misc/checkUsername")
                .method("GET")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, CheckUserResult.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void deleteAccount(GeetestParam geetestParam, ResponseCallback callback) {
        // A null GeetestParam becomes a default one, so the captcha keys are always present.
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // Uses DELETE and sets no Content-Type header, unlike the POST calls. debug is Boolean
        // true when mIsDebug is set; with mIsDebug false, the value passed is null.
        Request request = new Request.Builder()
                .path("/v1/user/delete")
                .method("DELETE")
                .addParam("debug", mIsDebug ? true : null)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void emailRegister(String email, String password, ResponseCallback<PassportResult<User>> callback) {
        // Delegates with a null GeetestParam; the overload below fills in a default.
        this.emailRegister(email, password, null, callback);
    }

    @Override
    public void emailRegister(String email, String password, GeetestParam geetestParam, ResponseCallback<PassportResult<User>> callback) {
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // Same key layout as accountRegister, but the identity goes under email instead of
        // username, and the path is /v1/email/register.
        Request request = new Request.Builder()
                .path("/v1/email/register")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("email", email)
                .addParam("password", password)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, User.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void getServerConfig(PassportResponseCallback callback) {
        // A bare GET with no parameters and no headers; only the path and method are set before
        // building. The callback is a PassportResponseCallback and no payload class is given.
        Request request = new Request.Builder()
                .path("/v1/config")
                .method("GET")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void getUser(ResponseCallback<PassportResult<User>> callback) {
        // Sends no parameters or headers, so nothing in this call selects which user's info comes
        // back. The reply is typed as User.
        Request request = new Request.Builder()
                .path("/v1/user/info")
                .method("GET")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, User.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void initGeetest(String username, ResponseCallback<PassportResult<GeetestRegister>> callback) {
        // Only the username is sent; the reply payload is typed as GeetestRegister.
        Request request = new Request.Builder()
                .path("/v1/captcha/geetest")
                .method("GET")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, GeetestRegister.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public boolean isTokenRefreshPath(String path) {
        // Exact, case-sensitive comparison against the literal path used by refreshToken,
        // refreshTokenSync and tokenRefresh, so changing that path means changing all four
        // together. A null path gives false because equals is called on the literal.
        return "/v1/auth/refresh".equals(path);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loginByAccount(String account, String password, ResponseCallback<PassportResult<Login>> callback) {
        // Delegates with a null GeetestParam, which the full overload turns into a default
        // instance.
        this.loginByAccount(account, password, null, callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loginByAccount(String account, String password, GeetestParam geetestParam, ResponseCallback<PassportResult<Login>> callback) {
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // The account argument goes out under the username key, followed by the same captcha keys
        // as registration.
        Request request = new Request.Builder()
                .path("/v1/account/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", account)
                .addParam("password", password)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void loginByApple(String token, ResponseCallback<PassportResult<Login>> callback) {
        // Only the token is sent, with no openid or type keys.
        Request request = new Request.Builder()
                .path("/v1/social/apple/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void loginByEmail(String email, String password, ResponseCallback<PassportResult<Login>> callback) {
        this.loginByEmail(email, password, null, callback);
    }

    @Override
    public void loginByEmail(String email, String password, GeetestParam geetestParam, ResponseCallback<PassportResult<Login>> callback) {
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // Same layout as loginByAccount, with the identity under email and the path
        // /v1/email/login.
        Request request = new Request.Builder()
                .path("/v1/email/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("email", email)
                .addParam("password", password)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void loginByFacebook(String token, ResponseCallback<PassportResult<Login>> callback) {
        // openid is the capitalized literal "Facebook", not the lowercase value that bindFacebook
        // sends.
        Request request = new Request.Builder()
                .path("/v1/social/facebook/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("openid", "Facebook")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void loginByGoogle(String token, ResponseCallback<PassportResult<Login>> callback) {
        // openid is the capitalized literal "Google", while bindGoogle sends "google".
        Request request = new Request.Builder()
                .path("/v1/social/google/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("openid", "Google")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loginByQQ(String openId, String unionId, String token, ResponseCallback<PassportResult<Login>> callback) {
        // The QQ, WeChat and Weibo logins send the same three keys (openid, unionid, token) and
        // differ only in path. Each value is passed through as given, without checks.
        Request request = new Request.Builder()
                .path("/v1/social/qq/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("openid", openId)
                .addParam("unionid", unionId)
                .addParam("token", token)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loginByTapTap(String token, String otherParams, ResponseCallback<PassportResult<Login>> callback) {
        // otherParams is a single string forwarded unchanged under other_params. This class
        // neither parses nor encodes it.
        Request request = new Request.Builder()
                .path("/v1/social/taptap/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("other_params", otherParams)
                .addParam("token", token)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loginByWechat(String openId, String unionId, String token, ResponseCallback<PassportResult<Login>> callback) {
        // Identical key set to loginByQQ; only the path differs.
        Request request = new Request.Builder()
                .path("/v1/social/wechat/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("openid", openId)
                .addParam("unionid", unionId)
                .addParam("token", token)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loginByWeibo(String openId, String unionId, String token, ResponseCallback<PassportResult<Login>> callback) {
        // Identical key set to loginByQQ and loginByWechat; only the path differs.
        Request request = new Request.Builder()
                .path("/v1/social/weibo/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("openid", openId)
                .addParam("unionid", unionId)
                .addParam("token", token)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void logout(ResponseCallback<PassportResult> callback) {
        // DELETE with no parameters or headers. No payload class is given, matching the raw
        // PassportResult callback.
        Request request = new Request.Builder()
                .path("/v1/auth/logout")
                .method("DELETE")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void mobileOneLogin(String mobile, String processId, String authCode, String gwToken, ResponseCallback<PassportResult<Login>> callback) {
        // Shares the mobile, process_id, authcode and gw_token keys with bindMobileOne, but
        // expects a Login payload. Note that authCode here and authcode there both go out as
        // authcode.
        Request request = new Request.Builder()
                .path("/v1/mobile/one")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("mobile", mobile)
                .addParam("process_id", processId)
                .addParam("authcode", authCode)
                .addParam("gw_token", gwToken)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void mobileSmsLogin(String mobile, String verificationKey, String verificationCode, ResponseCallback<PassportResult<Login>> callback) {
        // The verification_key and verification_code pair is the same pair that bindMobile,
        // boundMobileCheck, bindMobileUpdate and the password calls send.
        Request request = new Request.Builder()
                .path("/v1/mobile/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("mobile", mobile)
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword, ResponseCallback<PassportResult> callback) {
        // The old password goes under password and the new one under new_password. Swapping the
        // two arguments would send each value under the other key.
        Request request = new Request.Builder()
                .path("/v1/user/changePassword")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("password", oldPassword)
                .addParam("new_password", newPassword)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void modifyPasswordByCaptcha(String newPassword, String verificationKey, String verificationCode, ResponseCallback<PassportResult<User>> callback) {
        // Posts to /v1/user/resetPassword and expects a User payload. The method named
        // resetPassword below posts to /v1/user/findPassword with the same three keys, so only the
        // path and payload class tell the two apart.
        Request request = new Request.Builder()
                .path("/v1/user/resetPassword")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("password", newPassword)
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, User.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void qrCodeLogin(String code, ResponseCallback<PassportResult> callback) {
        // code is sent as qr_key; qrCodeLoginStatus sends the same key plus a status string.
        Request request = new Request.Builder()
                .path("/v1/qrcode/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("qr_key", code)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void qrCodeLoginStatus(String code, String status, ResponseCallback callback) {
        // status is forwarded unchanged as a plain string; no allowed values are checked here.
        Request request = new Request.Builder()
                .path("/v1/qrcode/login/status")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("qr_key", code)
                .addParam("status", status)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void quickLogin(String device, ResponseCallback<PassportResult<Login>> callback) {
        // Delegates with a null GeetestParam, so the captcha keys are sent with default values.
        this.quickLogin(device, null, callback);
    }

    @Override
    public void quickLogin(String device, GeetestParam geetestParam, ResponseCallback<PassportResult<Login>> callback) {
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // device is the only identity key sent; the captcha keys follow from geetestParam, as in
        // the other guarded calls.
        Request request = new Request.Builder()
                .path("/v1/quick/login")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("device", device)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void refreshToken(ResponseCallback<PassportResult<Login>> callback) {
        // PUT with only a Content-Type header and no parameters. This path must stay equal to the
        // literal that isTokenRefreshPath compares against.
        Request request = new Request.Builder()
                .path("/v1/auth/refresh")
                .method("PUT")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public Response<PassportResult<Login>> refreshTokenSync() {
        // Same request as refreshToken, but sent through the two-argument request call, which
        // returns the Response on the calling thread instead of using a callback.
        Request request = new Request.Builder()
                .path("/v1/auth/refresh")
                .method("PUT")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        // Starts as null, so a caught failure falls through and returns null; callers must check
        // for null before reading the result.
        Response<PassportResult<Login>> response = null;
        // Only the four listed exception types are caught, and each is only printed. Any other
        // exception thrown by request propagates to the caller.
        try {
            response = mEasyHttp.request(request, converter);
        } catch (RequestException | HttpConnectionException | ModelConvertException | ResponseException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void resetPassword(String newPassword, String verificationKey, String verificationCode, ResponseCallback<PassportResult<ResetPassword>> callback) {
        // Posts to /v1/user/findPassword and expects a ResetPassword payload. Its keys match
        // modifyPasswordByCaptcha exactly.
        Request request = new Request.Builder()
                .path("/v1/user/findPassword")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("password", newPassword)
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, ResetPassword.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void restoreAccount(ResponseCallback<PassportResult> callback) {
        // POST with a Content-Type header but no parameters; which account is restored is not
        // chosen by anything in this call.
        Request request = new Request.Builder()
                .path("/v1/user/recover")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void sendEmailCaptcha(String scene, String email, ResponseCallback<PassportResult<Captcha>> callback) {
        // Delegates with a null GeetestParam, which the full overload turns into a default
        // instance.
        this.sendEmailCaptcha(scene, email, null, callback);
    }

    @Override
    public void sendEmailCaptcha(String scene, String email, GeetestParam geetestParam, ResponseCallback<PassportResult<Captcha>> callback) {
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // scene goes out under the scenario key. debug is Boolean true only when mIsDebug is set,
        // otherwise null, followed by the usual captcha keys.
        Request request = new Request.Builder()
                .path("/v1/captcha/email")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("scenario", scene)
                .addParam("email", email)
                .addParam("debug", mIsDebug ? true : null)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Captcha.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void sendSmsCaptcha(String username, String mobile, String scene, ResponseCallback<PassportResult<Captcha>> callback) {
        // Delegates with a null GeetestParam, which the full overload replaces.
        this.sendSmsCaptcha(username, mobile, scene, null, callback);
    }

    @Override
    public void sendSmsCaptcha(String username, String mobile, String scene, GeetestParam geetestParam, ResponseCallback<PassportResult<Captcha>> callback) {
        if (geetestParam == null) {
            geetestParam = new GeetestParam();
        }
        // Sends username as well as mobile, plus scenario, debug and the six captcha keys. A null
        // geetestParam was already replaced above, so none of these reads can throw.
        Request request = new Request.Builder()
                .path("/v1/captcha/sms")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("mobile", mobile)
                .addParam("scenario", scene)
                .addParam("debug", mIsDebug ? true : null)
                .addParam("lot_number", geetestParam.lotNumber)
                .addParam("captcha_id", geetestParam.captchaId)
                .addParam("captcha_output", geetestParam.captchaOutput)
                .addParam("pass_token", geetestParam.passToken)
                .addParam("gen_time", geetestParam.time)
                .addParam("is_offline", geetestParam.isOffline())
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Captcha.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void sendVoiceCaptcha(String verificationKey, String mobile, ResponseCallback<PassportResult> callback) {
        // Sends the verification key with the mobile number, and no captcha or debug keys. No
        // payload class is given, matching the raw PassportResult callback.
        Request request = new Request.Builder()
                .path("/v1/captcha/voice")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("verification_key", verificationKey)
                .addParam("mobile", mobile)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public Response<PassportResult<Login>> tokenRefresh() {
        // Same request, converter and failure handling as refreshTokenSync. Both return null when
        // one of the four caught exceptions occurs and otherwise return EasyHttp's Response.
        Request request = new Request.Builder()
                .path("/v1/auth/refresh")
                .method("PUT")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, Login.class);
        Response<PassportResult<Login>> response = null;
        try {
            response = mEasyHttp.request(request, converter);
        } catch (RequestException | HttpConnectionException | ModelConvertException | ResponseException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void unbindApple(ResponseCallback<PassportResult> callback) {
        // The three unbind calls post to their own paths with no parameters, so which binding is
        // removed is decided only by the path.
        Request request = new Request.Builder()
                .path("/v1/social/apple/unbind")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void unbindFacebook(ResponseCallback<PassportResult> callback) {
        Request request = new Request.Builder()
                .path("/v1/social/facebook/unbind")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void unbindGoogle(ResponseCallback<PassportResult> callback) {
        Request request = new Request.Builder()
                .path("/v1/social/google/unbind")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void verifyIdCardInfo(String realName, String idCard, PassportResponseCallback callback) {
        // realName and idCard go under real_name and identity_number, the same keys bindMobile
        // uses, but without bindMobile's emptiness guard. Both are always added here.
        Request request = new Request.Builder()
                .path("/v1/user/idcard")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("real_name", realName)
                .addParam("identity_number", idCard)
                .Build();
        PassportModelConverter converter = new PassportModelConverter(PassportResult.class, null);
        mEasyHttp.request(request, converter, callback);
    }
}
