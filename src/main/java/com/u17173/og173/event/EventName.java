/*
 * Holds the fixed set of event-name strings for this SDK. Every member is a String constant whose
 * value, mostly a Chinese label, names one step or outcome in a flow: initialisation, login,
 * account management, payment, agreements, invitations, pre-registration or platform binding. Most
 * values take the form group_action, where the part before the first underscore names the screen
 * or flow (初始化 for initialisation, 账号管理 for account management, 支付 for payment). Because of this,
 * two constants can share an action and still be distinct strings, as 登录首页_完成Facebook授权 and
 * 账号管理_完成Facebook授权 are. The type has no methods and holds no state beyond these constants.
 */
package com.u17173.og173.event;

/**
 * Declared as an interface, so each field is implicitly public, static and final. The values are
 * compile-time constants that Java copies into every class reading them, so a changed value
 * reaches such a class only once that class is recompiled.
 */
public interface EventName {

    /**
     * 获得设备信息超时
     */
    String I_FETCH_DEVICE_INFO_TIME_OUT = "初始化_设备ID读取超时";

    /**
     * 完成获得设备信息
     */
    String I_F_FETCH_DEVICE_INFO = "初始化_完成设备ID读取";

    /**
     * 发起服务器配置同步
     */
    String I_S_SYNC_SERVER_CONFIG = "初始化_开始服务器配置同步";

    /**
     * 完成服务器配置同步
     */
    String I_F_SYNC_SERVER_CONFIG = "初始化_完成服务器配置同步";

    /**
     * 服务器配置同步失败
     */
    String I_SYNC_SERVER_CONFIG_FAIL = "初始化_服务器配置同步失败";

    /**
     *  发起服务器时间同步
     */
    String I_S_SYNC_SERVER_TIME = "初始化_开始服务器时间同步";

    /**
     *  完成服务器时间同步
     */
    String I_F_SYNC_SERVER_TIME = "初始化_完成服务器时间同步";

    /**
     * 服务器时间同步失败
     */
    String I_SYNC_SERVER_TIME_FAIL = "初始化_服务器时间同步失败";

    /**
     * 完成初始化
     */
    String I_INIT_SUCCESS = "初始化_完成初始化";


    /**
     * Failure counterpart of I_INIT_SUCCESS within the 初始化 (initialisation) group; its label reads
     * as initialisation exception.
     */
    String I_INIT_ERROR = "初始化_初始化异常";

    /**
     * 同步Passport服务器配置开始
     */
    String I_SYNC_PASSPORT_SERVER_CONFIG_START = "初始化_开始Passport服务器配置同步";

    /**
     * 完成Passport服务器配置同步
     */
    String I_SYNC_PASSPORT_SERVER_CONFIG_SUCCESS = "初始化_完成Passport服务器配置同步";

    /**
     * Passport服务器配置同步失败
     */
    String I_SYNC_PASSPORT_SERVER_CONFIG_ERROR = "初始化_Passport服务器配置同步失败";

    /**
     * 加载本地默认参数
     */
    String I_F_LOAD_CONFIG = "初始化_完成初始配置加载";

    /**
     * 外部触发初始化
     */
    String I_INIT_FROM_OUTSIDE = "外部触发_开始初始化";


    /**
     * 创建角色成功
     */
    String CREATE_ROLE = "创建角色成功";

    /**
     * 角色进入游戏
     */
    String ROLE_ENTER_GAME = "角色进入游戏";

    /**
     * 角色等级达标
     */
    String ROLE_LEVEL_NORMAL = "角色等级达标";

    /**
     * 进入区服
     */
    String ENTER_ZONE = "进入区服";

    /**
     * 新手引导完成
     */
    String NEW_STEP_COMPLETE = "新手引导完成";

    /**
     * 调用登陆接口
     */
    String INVOKE_LOGIN = "外部触发_开始登录";


    /**
     * 显示登陆首页
     */
    String LOGIN_HOME_SHOW = "登录首页_显示登录首页弹窗";

    /**
     * Facebook登陆
     */
    String FACEBOOK_LOGIN_CLICK = "登录首页_点击Facebook登录";
    /**
     * Facebook登陆成功
     */
    String FACEBOOK_LOGIN_SUCCESS = "登录首页_完成Facebook登录";
    /**
     * Facebook登陆失败
     */
    String FACEBOOK_LOGIN_ERROR = "登录首页_Facebook登录失败";
    /**
     * Facebook登陆取消授权
     */
    String FACEBOOK_AUTH_CANCEL = "登录首页_取消Facebook授权";

    /**
     * Google登陆
     */
    String GOOGLE_LOGIN_CLICK = "登录首页_点击Google登录";
    /**
     * Google登陆成功
     */
    String GOOGLE_LOGIN_SUCCESS = "登录首页_完成Google登录";
    /**
     * Google登陆失败
     */
    String GOOGLE_LOGIN_ERROR = "登录首页_Google登录失败";
    /**
     * Google登陆取消授权
     */
    String GOOGLE_AUTH_CANCEL = "登录首页_取消Google授权";
    /**
     * Apple 一键登录开始
     */
    String APPLE_LOGIN_CLICK = "登录首页_点击Apple登录";
    /**
     * Apple 一键登录成功
     */
    String APPLE_LOGIN_SUCCESS = "登录首页_完成Apple登录";
    /**
     * Apple 一键登录失败
     */
    String APPLE_LOGIN_ERROR = "登录首页_Apple登录失败";
    /**
     * Apple 一键登录取消授权
     */
    String APPLE_AUTH_CANCEL = "登录首页_取消Apple授权";
    /**
     * Facebook授权成功
     */
    String FACEBOOK_AUTH_SUCCESS = "登录首页_完成Facebook授权";
    /**
     * Facebook授权失败
     */
    String FACEBOOK_AUTH_ERROR = "登录首页_Facebook授权失败";
    /**
     * Google授权成功
     */
    String GOOGLE_AUTH_SUCCESS = "登录首页_完成Google授权";
    /**
     * Google授权失败
     */
    String GOOGLE_AUTH_ERROR = "登录首页_Google授权失败";

    /**
     * 点击邮箱登录
     */
    String INTO_EMAIL_LOGIN_PAGE_CLICK = "登录首页_点击邮箱登录";

    /**
     * 点击游客登录
     */
    String QUICK_LOGIN_CLICK = "登录首页_点击游客登录";

    /**
     * 游客登录成功
     */
    String QUICK_LOGIN_SUCCESS = "登录首页_完成游客登录";

    /**
     * 游客登录失败
     */
    String QUICK_LOGIN_ERROR = "登录首页_游客登录失败";

    /**
     * 显示登陆邮箱账号弹窗
     */
    String EMAIL_LOGIN_SHOW = "账号登录_显示账号登录弹窗";

    /**
     * 邮箱登陆
     */
    String EMAIL_LOGIN_CLICK = "账号登录_点击邮箱登录";

    /**
     * 邮箱登陆成功
     */
    String EMAIL_LOGIN_SUCCESS = "账号登录_完成邮箱登录";
    /**
     * 邮箱登陆失败
     */
    String EMAIL_LOGIN_ERROR = "账号登录_邮箱登录失败";

    /**
     * 点击返回登陆首页
     */
    String EMAIL_LOGIN_BACK_CLICK = "账号登录_点击返回";

    /**
     * 进入邮箱注册
     */
    String INTO_REGISTER_PAGE_CLICK = "账号登录_点击注册";


    /**
     * 进入邮箱忘记密码
     */
    String INTO_FORGET_PASSWORD_PAGE_CLICK = "账号登录_点击忘记密码";

    /**
     * 邮箱注册
     */
    String EMAIL_REGISTER_CLICK = "注册_点击注册";


    /**
     * 邮箱注册成功
     */
    String EMAIL_REGISTER_SUCCESS = "注册_完成注册";
    /**
     * 邮箱注册失败
     */
    String EMAIL_REGISTER_ERROR = "注册_注册失败";

    /**
     * 注册查看用户协议
     */
    String EMAIL_REGISTER_BROWSER_USER_AGREEMENT = "注册_查看用户协议";

    /**
     * 注册查看隐私条款
     */
    String EMAIL_REGISTER_BROWSER_PRIVACY_POLICY = "注册_查看隐私条款";

    /**
     * 显示绑定邮箱
     */
    String EMAIL_BIND_SHOW = "绑定邮箱提示_显示提示";
    /**
     * 点击暂不绑定
     */
    String EMAIL_BIND_C_NEGATIVE = "绑定邮箱提示_点击暂不绑定";
    /**
     * 确认绑定
     */
    String EMAIL_BIND_C_SURE = "绑定邮箱提示_点击绑定";
    /**
     * 账号管理点击修改密码
     */
    String M_C_MODIFY_PASSWORD = "账号管理_点击密码修改";
    /**
     * 账号管理修改密码成功
     */
    String M_F_MODIFY_PASSWORD = "账号管理_密码修改成功";
    /**
     * 账号管理修改密码失败
     */
    String M_E_MODIFY_PASSWORD = "账号管理_密码修改失败";
    /**
     * 账号管理注销
     */
    String M_C_DELETE_ACCOUNT = "账号管理_点击注销账号";
    /**
     * 账号注销成功
     */

    String M_F_DELETE_ACCOUNT = "账号管理_完成注销账号";
    /**
     * 账号管理注销失败
     */
    String M_E_DELETE_ACCOUNT = "账号管理_注销账号失败";
    /**
     * 账号管理邮箱绑定
     */
    String M_C_EMAIL_BIND = "账号管理_点击邮箱绑定";
    /**
     * 账号管理邮箱绑定成功
     */
    String M_F_EMAIL_BIND = "账号管理_邮箱绑定成功";
    /**
     * 账号邮箱绑定失败
     */
    String M_E_EMAIL_BIND = "账号管理_邮箱绑定失败";

    /**
     * 账号管理退出登录
     */
    String M_C_LOGOUT = "账号管理_点击退出登录";
    /**
     * 账号管理退出登录成功
     */
    String M_F_LOGOUT = "账号管理_退出登录成功";

    /**
     * 复制UID成功
     */
    String M_C_COPY_UID = "账号管理_复制UID成功";

    /**
     * 忘记密码点击发送验证码
     */
    String F_C_CAPTCHA = "忘记密码_点击发送验证码";

    /**
     * 忘记密码重置密码
     */
    String F_C_RESET_PASSWORD = "忘记密码_点击密码重置";
    /**
     * 忘记密码验证码发送成功
     */
    String F_F_CAPTCHA = "忘记密码_验证码发送成功";
    /**
     * 忘记密码验证码发送失败
     */
    String F_E_CAPTCHA = "忘记密码_验证码发送失败";
    /**
     * 忘记密码重置密码成功
     */
    String F_F_RESET_PASSWORD = "忘记密码_重置密码成功";
    /**
     * 忘记密码重置密码失败
     */
    String F_E_RESET_PASSWORD = "忘记密码_重置密码失败";

    /**
     * 显示注销冷冻期弹窗
     */
    String ACCOUNT_FREEZE_TIP_SHOW = "注销冷冻期_显示提示";
    /**
     * 撤销注销
     */
    String ACCOUNT_FREEZE_REVOKE_CLICK = "注销冷冻期_点击撤销";
    /**
     * 注销冷冻期撤销成功
     */
    String ACCOUNT_FREEZE_REVOKE_SUCCESS = "注销冷冻期_撤销成功";
    /**
     * 注销冷冻期撤销失败
     */
    String ACCOUNT_FREEZE_REVOKE_ERROR = "注销冷冻期_撤销失败";
    /**
     * 注销冷冻期切换账号
     */
    String ACCOUNT_FREEZE_SWITCH_ACCOUNT_CLICK = "注销冷冻期_点击切换账号";
    /**
     * 注销冷冻期点击关闭
     */
    String ACCOUNT_FREEZE_CLOSE = "注销冷冻期_点击关闭";

    // Purchase start
    /**
     * 启动时进行补单
     */
    String GPB_START_UP_PURCHASE_START = "支付_GPB启动时进行补单";

    /**
     * GPB票据上传成功
     */
    String PAY_GPB_PURCHASE_VERIFY_SUCCESS = "支付_完成GPB支付票据上传";
    /**
     * GPB票据上传失败
     */
    String PAY_GPB_PURCHASE_VERIFY_FAIL = "支付_GPB票据上传失败";

    /**
     * 启动时票据验证成功
     */
    String GPB_START_UP_PURCHASE_VERIFY_SUCCESS = "支付_GPB启动时票据验证成功";
    /**
     * 启动时票据验证失败
     */
    String GPB_START_UP_PURCHASE_VERIFY_FAIL = "支付_GPB启动时票据验证失败";
    /**
     * 启动时票据消费成功
     */
    String GPB_START_UP_PURCHASE_CONSUME_SUCCESS = "支付_GPB启动时票据消费成功";
    /**
     * 启动时票据消费失败
     */
    String GPB_START_UP_PURCHASE_CONSUME_FAIL = "支付_GPB启动时票据消费失败";

    /**
     * 支付_GPB购买票据关联订单号为空
     */
    String GPB_EMPTY_ORDER_ID_PURCHASE = "支付_GPB票据关联订单号为空";
    /**
     * 支付_GPB购买前补单开始
     */
    String GPB_BEFORE_PURCHASE_START = "支付_GPB购买前启动补单";
    /**
     * 支付_GPB购买前票据验证成功
     */
    String GPB_BEFORE_PURCHASE_VERIFY_SUCCESS = "支付_GPB购买前补单票据验证成功";
    /**
     * 支付_GPB购买前票据验证失败
     */
    String GPB_BEFORE_PURCHASE_VERIFY_FAIL = "支付_GPB购买前补单票据验证失败";
    /**
     * 支付_GPB购买前票据消费成功
     */
    String GPB_BEFORE_PURCHASE_CONSUME_SUCCESS = "支付_GPB购买前补充票据消费成功";
    /**
     * 支付_GPB购买前票据消费失败
     */
    String GPB_BEFORE_PURCHASE_CONSUME_FAIL = "支付_GPB购买前补单票据消费失败";

    /**
     * 支付_GPB票据消费成功
     */
    String PAY_GPB_PURCHASE_CONSUME_SUCCESS = "支付_完成GPB支付票据消费";
    /**
     * 支付_GPB票据消费失败
     */
    String PAY_GPB_PURCHASE_CONSUME_FAIL = "支付_GPB票据消费失败";

    /**
     * 支付_GPB购买后补单开始
     */
    String GPB_LAST_PURCHASE_START = "支付_GPB购买后启动补单";
    /**
     * 支付_GPB购买后票据验证成功
     */
    String GPB_LAST_PURCHASE_VERIFY_SUCCESS = "支付_GPB购买后补单票据验证成功";
    /**
     * 支付_GPB购买后票据验证失败
     */
    String GPB_LAST_PURCHASE_VERIFY_FAIL = "支付_GPB购买后补单票据验证失败";
    /**
     * 支付_GPB购买后票据消费成功
     */
    String GPB_LAST_PURCHASE_CONSUME_SUCCESS = "支付_GPB购买后补充票据消费成功";
    /**
     * 支付_GPB购买后票据消费失败
     */
    String GPB_LAST_PURCHASE_CONSUME_FAIL = "支付_GPB购买后补单票据消费失败";

    /**
     * 支付_GPB支付订单获取成功
     */
    String PAY_CREATE_GO_ORDER_SUCCESS = "支付_完成GPB支付订单获取";
    /**
     * 支付_GPB支付订单获取失败
     */
    String PAY_CREATE_GO_ORDER_FAIL = "支付_GPB支付订单获取失败";
    /**
     * 支付_服务连接开始
     */
    String PAY_BILLING_SERVICE_CONNECT_START = "支付_开始服务连接";
    /**
     * 支付_服务连接成功
     */
    String PAY_BILLING_SERVICE_CONNECT_SUCCESS = "支付_服务连接成功";
    /**
     * 支付_服务连接失败
     */
    String PAY_BILLING_SERVICE_CONNECT_ERROR = "支付_服务连接失败";
    /**
     * 支付_服务连接断开
     */
    String PAY_BILLING_SERVICE_DISCONNECT = "支付_服务连接断开";
    /**
     * GPB服务可用
     */
    String PAY_GPB_SERVICE_AVAILABLE = "支付_GPB服务可用";
    /**
     * 支付_支付接口调用
     */
    String PAY_INVOKE_PAY_METHOD = "支付_调用支付接口";
    /**
     * 支付_获取GPB商品ID
     */
    String PAY_GET_GPB_SKU_SUCCESS = "支付_完成GPB商品ID获取";
    /**
     * 支付_GPB服务不可用
     */
    String PAY_GPB_SERVICE_UNAVAILABLE = "支付_购买时GPB服务不可用";
    /**
     * 支付_完成GPB付款
     */
    String PAY_GPB_PAY_SUCCESS = "支付_完成GPB付款";
    /**
     * 支付_取消GPB付款
     */
    String PAY_GPB_PAY_CANCEL = "支付_取消GPB付款";
    /**
     * 支付_GPB付款失败
     */
    String PAY_GPB_PAY_FAIL = "支付_GPB付款失败";
    /**
     * 支付_点击发货受限弹窗取消
     */
    String PAY_BACK_PAYMENT_CANCEL = "支付_点击发货受限弹窗取消";
    /**
     * 支付_点击发货受限弹窗去补缴
     */
    String PAY_BACK_PAYMENT_URL_CLICK = "支付_点击发货受限弹窗去补缴";
    /**
     * 支付_点击发货受限弹窗联系客服
     */
    String PAY_BACK_PAYMENT_SERVICE_CLICK = "支付_点击发货受限弹窗联系客服";
    /**
     * 支付_发货受限弹窗
     */
    String PAY_BACK_PAYMENT_SHOW = "支付_发货受限弹窗";
    // Purchase end

    // 统计
    String ALL_LOGIN = "所有情况登陆成功";
    /**
     * Paired with ALL_LOGIN above. Neither value has a group prefix or an underscore, and both
     * speak of all cases (所有情况), so they name login success or failure without saying which login
     * route was taken.
     */
    String ALL_LOGIN_FAIL = "所有情况登陆失败";

    /**
     * 外部触发 marks actions started from outside, the same prefix used by I_INIT_FROM_OUTSIDE and
     * INVOKE_LOGIN; here it names showing account management.
     */
    String EXTERNAL_SHOW_ACCOUNT_MANAGER = "外部触发_显示账号管理";
    /**
     * Same outcome as M_F_LOGOUT (logout finished) but under the 外部触发 prefix instead of 账号管理, so
     * the two are separate strings and cannot be confused by value.
     */
    String EXTERNAL_F_LOGOUT = "外部触发_完成退出登录";
    /**
     * Lowercase ASCII ending in an underscore, unlike every other value here. Together with the
     * TEMPLATE suffix in the constant name, this marks it as a prefix rather than a complete event
     * name.
     */
    String SDK_PURCHASE_TEMPLATE = "sdk_purchase_";
    /**
     * Same prefix form as SDK_PURCHASE_TEMPLATE; the trailing underscore belongs to the value
     * itself, so the separator comes with the string.
     */
    String SDK_ONLINE_MINUTE_TEMPLATE = "sdk_online_minute_";

    /**
     * Registration counterpart of ALL_LOGIN, again with no group prefix or underscore.
     */
    String ALL_REGISTER_SUCCESS = "所有情况注册成功";
    /**
     * Uses the 自动登录_ (auto-login) prefix like AUTO_LOGIN_START, and names an expired token.
     */
    String AUTO_LOGIN_TOKEN_INVALID = "自动登录_Token过期";

    // 上报
    String BI_UPLOAD_ERROR = "BI上报失败";

    // 自动登录
    String AUTO_LOGIN_START = "自动登录_开始";
    /**
     * Success end of the auto-login pair begun by AUTO_LOGIN_START.
     */
    String AUTO_LOGIN_SUCCESS = "自动登录_完成";

    // 自动登录失败
    String AUTO_LOGIN_FAIL = "自动登录失败";
    /**
     * AUTO_LOGIN_FAIL and its two follow-ups (retry after failure, logout after failure) have no
     * underscore after 自动登录. They therefore do not share the 自动登录_ prefix that START, SUCCESS and
     * AUTO_LOGIN_TOKEN_INVALID carry.
     */
    String AUTO_LOGIN_FAIL_RETRY = "自动登录失败后重试";
    String AUTO_LOGIN_FAIL_LOGOUT = "自动登录失败后登出";

    // 协议
    String AGREEMENT_SHOW = "协议_显示";
    /**
     * All 协议 (agreement) names share this prefix: show, return to reading, agree, reject, open
     * either document, and three checkbox events.
     */
    String AGREEMENT_RETURN_TO_READ_CLICK = "协议_点击返回阅读";
    String AGREEMENT_AGREE_CLICK = "协议_点击同意";
    String AGREEMENT_REJECT_CLICK = "协议_点击拒绝";
    String AGREEMENT_USER_AGREEMENT_OPEN = "协议_点击查看用户协议";
    String AGREEMENT_USER_PRIVACY_OPEN = "协议_点击查看隐私协议";
    /**
     * The three 勾选 values record ticking a box, as distinct from the click events above. Ticking
     * all and ticking each of the two documents get separate names.
     */
    String AGREEMENT_AGREE_ALL_CHECKED = "协议_勾选全部同意";
    String AGREEMENT_AGREE_USER_AGREEMENT_CHECKED = "协议_勾选同意用户协议";
    String AGREEMENT_AGREE_PRIVACY_CHECKED = "协议_勾选同意隐私政策";

    // 内测邀请
    String INVITATION_CLICK = "内测邀请_点击开始";
    /**
     * Failure outcome of the invitation flow started by INVITATION_CLICK.
     */
    String INVITATION_ERROR = "内测邀请_邀请失败";
    /**
     * Its value (show beta-invitation dialog) puts the group words inside the label with no
     * underscore. This differs from the 内测邀请_ form of the surrounding invitation names.
     */
    String INVITATION_SHOW = "显示内测邀请弹窗";
    /**
     * Success outcome paired with INVITATION_ERROR above.
     */
    String INVITATION_SUCCESS = "内测邀请_完成邀请";
    String INVITATION_SWITCH_ACCOUNT = "内测邀请_点击切换账号";

    /**
     * 本地化 (localisation) group, naming success and failure of a currency query.
     */
    String LOCAL_QUERY_PRICE_SUCCESS = "本地化_查询币种成功";
    String LOCAL_QUERY_PRICE_ERROR = "本地化_查询币种失败";
    /**
     * Placed among the localisation names, but its value starts with 支付_. By value it belongs with
     * the payment names and pairs with PAY_GET_GPB_SKU_SUCCESS.
     */
    String PAY_GET_GPB_SKU_FAIL = "支付_GPB商品ID获取失败";

    /**
     * The 预注册 (pre-registration) names cover uploading the reservation purchase, a query with
     * start, fail, success and empty outcomes, and then verification and consumption outcomes.
     * This echoes the verify and consume pairs among the GPB payment names.
     */
    String PRE_REGISTER_PURCHASE_UPLOAD_START = "预注册_上传预约票据";
    String PRE_REGISTER_PURCHASE_QUERY_START = "预注册_票据查询开始";
    String PRE_REGISTER_PURCHASE_QUERY_FAIL = "预注册_票据查询失败";
    String PRE_REGISTER_PURCHASE_QUERY_SUCCESS = "预注册_票据查询成功";
    String PRE_REGISTER_PURCHASE_VERIFY_FAIL = "预注册_票据验证失败";
    String PRE_REGISTER_PURCHASE_CONSUME_FAIL = "预注册_票据消费失败";
    String PRE_REGISTER_PURCHASE_VERIFY_SUCCESS = "预注册_票据验证成功";
    String PRE_REGISTER_PURCHASE_CONSUME_SUCCESS = "预注册_票据消费成功";

    /**
     * A query that returned nothing, recorded as a third query outcome separate from failure.
     */
    String PRE_REGISTER_PURCHASE_QUERY_EMPTY = "预注册_票据查询为空";
    /**
     * Captcha verification start, success and error. These values have no underscore or group
     * prefix, unlike the screen-grouped names.
     */
    String GEETEST_VERIFY_START = "极验验证码开始";
    String GEETEST_VERIFY_SUCCESS = "极验验证码成功";
    String GEETEST_VERIFY_ERROR = "极验验证码失败";

    // 账号管理 Facebook
    String FACEBOOK_BIND_CLICK = "账号管理_点击Facebook绑定";
    /**
     * Facebook binding under account management, with click, success and error for the bind
     * itself.
     */
    String FACEBOOK_BIND_SUCCESS = "账号管理_完成Facebook绑定";
    String FACEBOOK_BIND_ERROR = "账号管理_绑定Facebook失败";
    /**
     * A separate authorisation trio for success, cancel and error. Its values differ from
     * FACEBOOK_AUTH_SUCCESS, FACEBOOK_AUTH_CANCEL and FACEBOOK_AUTH_ERROR only by the 账号管理 prefix
     * in place of 登录首页.
     */
    String FACEBOOK_BIND_AUTH_SUCCESS = "账号管理_完成Facebook授权";
    String FACEBOOK_BIND_AUTH_CANCEL = "账号管理_取消Facebook授权";
    String FACEBOOK_BIND_AUTH_ERROR = "账号管理_Facebook授权失败";

    /**
     * Unbind names for Facebook: click, success and error.
     */
    String FACEBOOK_UNBIND_CLICK = "账号管理_点击Facebook解绑";
    String FACEBOOK_UNBIND_SUCCESS = "账号管理_解绑Facebook成功";
    String FACEBOOK_UNBIND_ERROR = "账号管理_解绑Facebook失败";
    /**
     * These two values have a second underscore, nesting an unbind confirmation prompt (解绑提示)
     * under account management, with confirm and cancel clicks.
     */
    String FACEBOOK_UNBIND_TIPS_CONFIRM_CLICK = "账号管理_Facebook解绑提示_点击确定";
    String FACEBOOK_UNBIND_TIPS_CANCEL_CLICK = "账号管理_Facebook解绑提示_点击取消";

    // 账号管理 Google
    String GOOGLE_BIND_CLICK = "账号管理_点击Google绑定";
    /**
     * Google binding mirrors the Facebook block name for name, with Google in place of Facebook in
     * both the constants and the values.
     */
    String GOOGLE_BIND_SUCCESS = "账号管理_完成Google绑定";
    String GOOGLE_BIND_ERROR = "账号管理_绑定Google失败";
    /**
     * As with Facebook, these auth values differ from GOOGLE_AUTH_SUCCESS, GOOGLE_AUTH_CANCEL and
     * GOOGLE_AUTH_ERROR only by their 账号管理 prefix.
     */
    String GOOGLE_BIND_AUTH_SUCCESS = "账号管理_完成Google授权";
    String GOOGLE_BIND_AUTH_CANCEL = "账号管理_取消Google授权";
    String GOOGLE_BIND_AUTH_ERROR = "账号管理_Google授权失败";

    /**
     * Same five-name unbind shape as the Facebook block: click, success, error and two prompt
     * clicks.
     */
    String GOOGLE_UNBIND_CLICK = "账号管理_点击Google解绑";
    String GOOGLE_UNBIND_SUCCESS = "账号管理_解绑Google成功";
    String GOOGLE_UNBIND_ERROR = "账号管理_解绑Google失败";
    /**
     * Three-level value like its Facebook counterpart: group, then prompt, then action.
     */
    String GOOGLE_UNBIND_TIPS_CONFIRM_CLICK = "账号管理_Google解绑提示_点击确定";
    String GOOGLE_UNBIND_TIPS_CANCEL_CLICK = "账号管理_Google解绑提示_点击取消";


}
