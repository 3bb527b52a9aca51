package com.u17173.passport;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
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
 * Client calls for the passport API. Most methods are asynchronous and report through the given
 * callback. refreshTokenSync and tokenRefresh instead return the Response directly to the caller.
 * Many operations come in pairs, where the second overload also takes a GeetestParam, the 极验
 * verification data. Calls that only need success or failure use the raw PassportResult. Calls
 * that yield data use PassportResult<Login>, PassportResult<User>, PassportResult<Captcha> and
 * similar, and the result type tells which model the response is converted to. getServerConfig,
 * verifyIdCardInfo and bindMobileOne take a PassportResponseCallback instead of a
 * ResponseCallback. qrCodeLoginStatus, deleteAccount and cancelDeleteAccount take a raw
 * ResponseCallback with no result type. Area codes are plain strings without a plus sign, for
 * example "86". isTokenRefreshPath lets the HTTP layer recognise a token refresh response, so that
 * its errors are not reported.
 */
public interface PassportService {

    /**
     * Asynchronous token refresh. The result arrives in the callback as a Login.
     */
    void refreshToken(ResponseCallback<PassportResult<Login>> callback);

    /**
     * 同步刷新 Token
     *
     * @return 刷新结果
     */
    Response<PassportResult<Login>> refreshTokenSync();

    /**
     * Deprecated. It returns the same type as refreshTokenSync.
     */
    @Deprecated
    Response<PassportResult<Login>> tokenRefresh();

    /**
     * 判断网络响应的 path 是否为刷新 token 的路径
     * <p>
     * 如果是，http 错误时忽略不上报
     *
     * @return true 为刷新 token 路径
     */
    boolean isTokenRefreshPath(String path);

    /**
     * 初始化极验
     *
     * @param mobile 手机号
     */
    @Deprecated
    void initGeetest(String mobile, ResponseCallback<PassportResult<GeetestRegister>> callback);

    /**
     * 获取服务器配置
     */
    void getServerConfig(PassportResponseCallback callback);

    /**
     * 检测用户名规范性
     *
     * @param username      用户名
     * @param geetestParam  极验相关参数
     */
    void checkUsername(String username,
                       GeetestParam geetestParam,
                       ResponseCallback<PassportResult<CheckUserResult>> callback);

    /**
     * 使用账号密码登录
     *
     * @param account 账号
     * @param password 密码
     */
    void loginByAccount(String account,
                        String password,
                        ResponseCallback<PassportResult<Login>> callback);

    /**
     * @param account    账号
     * @param password   密码
     * @param geetestParam 极验相关参数
     */
    void loginByAccount(String account,
                        String password,
                        GeetestParam geetestParam,
                        ResponseCallback<PassportResult<Login>> callback);

    /**
     * 使用邮箱登录
     *
     * @param email    邮箱地址
     * @param password 密码
     */
    void loginByEmail(String email,
                      String password,
                      ResponseCallback<PassportResult<Login>> callback);

    /**
     * @param email    邮箱地址
     * @param password   密码
     * @param geetestParam 极验相关参数
     */
    void loginByEmail(String email,
                      String password,
                      GeetestParam geetestParam,
                      ResponseCallback<PassportResult<Login>> callback);


    /**
     * 使用 Facebook 登录
     *
     * @param token Facebook access token
     */
    void loginByFacebook(String token,
                         ResponseCallback<PassportResult<Login>> callback);

    /**
     * 使用 Google 登录
     *
     * @param token Google id token
     */
    void loginByGoogle(String token,
                       ResponseCallback<PassportResult<Login>> callback);

    /**
     * 使用苹果登录
     *
     * @param token 苹果登录凭证
     */
    void loginByApple(String token,
                         ResponseCallback<PassportResult<Login>> callback);

    /**
     * 使用手机号验证码登录
     *
     * @param mobile      手机号
     * @param captcha    验证码
     * @param areaCode   区域代码，例如中国：86
     */
    void mobileSmsLogin(String mobile,
                        String captcha,
                        String areaCode,
                        ResponseCallback<PassportResult<Login>> callback);

    /**
     * 使用微信登录
     *
     * @param tag 登录渠道标签
     * @param code 授权码
     * @param locale 语言
     */
    void loginByWechat(String tag,
                       String code,
                       String locale,
                       ResponseCallback<PassportResult<Login>> callback);

    /**
     * 使用 QQ 登录
     *
     * @param tag 登录渠道标签
     * @param code 授权码
     * @param locale 语言
     */
    void loginByQQ(String tag,
                   String code,
                   String locale,
                   ResponseCallback<PassportResult<Login>> callback);

    /**
     * 使用微博登录
     *
     * @param tag 登录渠道标签
     * @param code 授权码
     * @param locale 语言
     */
    void loginByWeibo(String tag,
                      String code,
                      String locale,
                      ResponseCallback<PassportResult<Login>> callback);

    /**
     * @param code 授权码
     * @param deviceId 设备 ID
     */
    void loginByTapTap(String code,
                       String deviceId,
                       ResponseCallback<PassportResult<Login>> callback);

    /**
     * 发送短信验证码
     *
     * @param mobile      手机号
     * @param type        验证码类型
     * @param areaCode   区域代码，例如中国：86
     */
    void sendSmsCaptcha(String mobile,
                        String type,
                        String areaCode,
                        ResponseCallback<PassportResult<Captcha>> callback);

    /**
     * @param mobile        手机号
     * @param type          验证码类型
     * @param areaCode      区域代码，例如中国：86
     * @param geetestParam  极验相关参数
     */
    void sendSmsCaptcha(String mobile,
                        String type,
                        String areaCode,
                        GeetestParam geetestParam,
                        ResponseCallback<PassportResult<Captcha>> callback);

    /**
     * 发送邮箱验证码
     *
     * @param email 邮箱地址
     * @param type  验证码类型
     */
    void sendEmailCaptcha(String email,
                          String type,
                          ResponseCallback<PassportResult<Captcha>> callback);

    /**
     * @param email        邮箱地址
     * @param type         验证码类型
     * @param geetestParam 极验相关参数
     */
    void sendEmailCaptcha(String email,
                          String type,
                          GeetestParam geetestParam,
                          ResponseCallback<PassportResult<Captcha>> callback);

    /**
     * 注册账号
     *
     * @param account  账号
     * @param password 密码
     */
    void accountRegister(String account,
                         String password,
                         ResponseCallback<PassportResult<User>> callback);

    /**
     * @param account  账号
     * @param password 密码
     * @param geetestParam 极验相关参数
     */
    void accountRegister(String account,
                         String password,
                         GeetestParam geetestParam,
                         ResponseCallback<PassportResult<User>> callback);

    /**
     * 注册邮箱
     *
     * @param email 邮箱地址
     * @param password   密码
     */
    void emailRegister(String email,
                       String password,
                       ResponseCallback<PassportResult<User>> callback);

    /**
     * @param email 邮箱地址
     * @param password   密码
     * @param geetestParam 极验相关参数
     */
    void emailRegister(String email,
                       String password,
                       GeetestParam geetestParam,
                       ResponseCallback<PassportResult<User>> callback);

    /**
     * 绑定邮箱
     *
     * @param email 邮箱地址
     * @param password   密码
     */
    void bindEmail(String email,
                   String password,
                   ResponseCallback<PassportResult<Login>> callback);


    /**
     * 游客账号绑定新账号
     *
     * @param account   用户名
     * @param password  密码
     * @param tag       渠道标签
     * @param code      授权码
     */
    void bindAccount(String account,
                     String password,
                     String tag,
                     String code,
                     ResponseCallback<PassportResult> callback);

    /**
     * 快速登录（游客账号）
     */
    void quickLogin(String deviceId,
                    ResponseCallback<PassportResult<Login>> callback);

    /**
     * @param deviceId 设备 ID
     * @param geetestParam 极验相关参数
     */
    void quickLogin(String deviceId,
                    GeetestParam geetestParam,
                    ResponseCallback<PassportResult<Login>> callback);

    /**
     * 绑定 Facebook
     *
     * @param tag Facebook Access Token
     */
    void bindFacebook(String tag,
                      ResponseCallback<PassportResult> callback);

    /**
     * 解绑 Facebook
     */
    void unbindFacebook(ResponseCallback<PassportResult> callback);

    /**
     * 绑定 Google
     */
    void bindGoogle(String tag,
                  ResponseCallback<PassportResult> callback);

    /**
     * 解绑 Google
     */
    void unbindGoogle(ResponseCallback<PassportResult> callback);

    /**
     * 绑定苹果账号
     */
    void bindApple(String token,
                   ResponseCallback<PassportResult> callback);

    /**
     * 解绑苹果账号
     */
    void unbindApple(ResponseCallback<PassportResult> callback);

    /**
     * 根据用户(access token) 获取用户信息
     */
    void getUser(ResponseCallback<PassportResult<User>> callback);

    /**
     * 验证用户信息
     *
     * @param name 姓名
     * @param idCard      用户身份证号码
     */
    void verifyIdCardInfo(String name,
                          String idCard,
                          PassportResponseCallback callback);

    /**
     * 恢复账号
     */
    void restoreAccount(ResponseCallback<PassportResult> callback);

    /**
     * 发送语音验证码
     *
     * @param mobile      手机号
     * @param areaCode   区域代码，例如中国：86
     */
    void sendVoiceCaptcha(String mobile, String areaCode, ResponseCallback<PassportResult> callback);

    /**
     * 修改密码
     *
     * @param oldPassword 老密码
     * @param newPassword 新密码
     */
    void modifyPassword(String oldPassword, String newPassword, ResponseCallback<PassportResult> callback);

    /**
     * 验证码修改密码
     *
     * @param mobile      手机号
     * @param captcha     验证码
     * @param newPassword 新密码
     */
    void modifyPasswordByCaptcha(String mobile, String captcha, String newPassword, ResponseCallback<PassportResult<User>> callback);

    /**
     * 一键绑定手机号。
     *
     * @param mobile    手机号
     * @param token 一键登录 token
     * @param areaCode 区域代码
     * @param sign 运营商
     */
    void bindMobileOne(String mobile, String token, String areaCode, String sign, PassportResponseCallback callback);

    /**
     * 手机号一键登录。
     *
     * @param mobile    手机号
     * @param token 一键登录 token
     * @param areaCode 区域代码
     * @param sign 运营商
     */
    void mobileOneLogin(String mobile, String token, String areaCode, String sign, ResponseCallback<PassportResult<Login>> callback);
    /**
     * 校验已绑定手机号。
     *
     * @param mobile    待校验手机号
     * @param sourceUserMobileToken 目标用户一键登录 token
     * @param token     操作用户一键登录 token
     */
    void boundMobileCheck(String mobile, String sourceUserMobileToken, String token, ResponseCallback<PassportResult<MobileCheck>> callback);

    /**
     * 绑定手机号接口
     */
    void bindMobile(String mobile, String sourceUserMobileToken, String token, String captcha,
                    String areaCode, ResponseCallback<PassportResult> callback);

    /**
     * 修改绑定手机号。
     *
     * @param srcAccount    账号源，可以为邮箱，手机号或第三方ID
     * @param captcha       账号源验证码
     * @param token         目标用户一键登录 token
     */
    void bindMobileUpdate(String srcAccount, String captcha, String token,
                          String oldMobileToken, ResponseCallback<PassportResult> callback);


    /**
     * 查询扫码登录状态。
     *
     * @param token         一键登录 token
     */
    void qrCodeLoginStatus(String qrCodeToken,
                        String token,
                        ResponseCallback callback);

    /**
     * 校验二维码
     *
     * @param token         扫描二维码取得的 token
     */
    void qrCodeLogin(String token, ResponseCallback<PassportResult> callback);

    /**
     * 重置密码
     *
     * @param mobile   手机号
     * @param captcha  验证码
     * @param password 密码
     */
    void resetPassword(String mobile,
                       String captcha,
                       String password,
                       ResponseCallback<PassportResult<ResetPassword>> callback);

    /**
     * 用户登出
     */
    void logout(ResponseCallback<PassportResult> callback);

    /**
     * 注销账号
     */
    void deleteAccount(GeetestParam geetestParam,
                       ResponseCallback callback);

    /**
     * 撤销账号删除
     *
     * @param password  密码
     */
    void cancelDeleteAccount(String password,
                             ResponseCallback callback);



}
