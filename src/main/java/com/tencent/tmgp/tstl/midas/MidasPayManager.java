/*
 * Wraps the Midas payment SDK behind a lazily created single instance. UpdateMidasInfo must first
 * receive a successful login, from which it builds the shared credential record: offer id, open
 * id, open key, session id and type, pf and pf key. MidasInit then initializes the SDK with that
 * record and looks up the game icon. Each pay method checks that MainActivity.CurActivity and the
 * record exist, copies the record into a fresh SDK request of the matching kind and sets the
 * purchase fields. It then launches payment with the activity as both context and result callback.
 */
package com.tencent.tmgp.tstl.midas;

import android.content.res.Resources;
import android.util.Log;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.tmgp.tstl.MainActivity;

public class MidasPayManager {
	static private MidasPayManager _instance	= null;
	private String Tag = "****LWN_Midas";
	/**
	 * Creates the instance on the first call and returns that same instance on every later call,
	 * so all callers share the credential record set by UpdateMidasInfo.
	 */
	static public MidasPayManager Instance() {
		if (_instance == null) {
			_instance = new MidasPayManager();
		}
		return _instance;
	}
	
	/**
	 * Platform codes compared with LoginRet.platform; they equal the ordinals of
	 * LoginRet.ePlatform.
	 */
	class ePlatform {
		public static final int ePlatform_None = 							0;
		public static final int ePlatform_Weixin = 							1;
		public static final int ePlatform_QQ = 								2;
		public static final int ePlatform_WTLogin = 						3;
		public static final int ePlatform_QQHall = 							4;
		public static final int ePlatform_Guest = 							5;
	}
	
	/**
	 * Token type numbers matched against TokenRet.type, with the same values as eTokenType.
	 */
	class TokenType {
		public static final int eToken_QQ_Access = 							1;
		public static final int eToken_QQ_Pay = 							2;
		public static final int eToken_WX_Access = 							3;
		public static final int eToken_WX_Code = 							4;
		public static final int eToken_WX_Refresh = 						5;
		public static final int eToken_Guest_Access = 						6;
	}
	
	/**
	 * Credential record shared by MidasInit and every pay method. Fields that UpdateMidasInfo does
	 * not fill keep these initializers: for a platform other than QQ or Weixin, OpenKey stays
	 * empty and the session pair stays openid and kp_actoken.
	 */
	class MidasInfoVO {
		public int LoginPlatform = -1;
		
		/**
		 * UpdateMidasInfo overwrites this default with the offer id parsed from the login result.
		 */
		public String OfferId = "1105245568";
		public LoginRet loginRet = null;
		
		public String QQAccessToken = "";
		public String QQPayToken = "";
		
		public String WXAccessToken = "";
		public String WXRefreshToken = "";
		public String OpenId = "";
		public String OpenKey = "";
		public String SessionId = "openid";
		public String SessionType = "kp_actoken";
		public String Pf = "";
		public String PfKey = "";
	}
	/**
	 * Null until the first successful UpdateMidasInfo; while it is null, MidasInit and the pay
	 * methods only log and return.
	 */
	private MidasInfoVO midasInfo;
	
	/**
	 * Values for request.reserv; MidasLaunchPay uses only index 0, the empty string.
	 */
	String[] reservValues = {
			"",
			"wechattype=sign",
			"wechattype=unsign",
	};
	
	// "test","release","dev","testing"  从左至右
	static String[] selectEnvs 				= {"test", "release", "dev", "testing"};
	
	// 游戏图标
	int GameLogo = 0;
	
	/**
	 * A nonzero flag returns early and leaves any earlier record in place. On success the record
	 * is replaced rather than updated, so tokens from a previous login do not carry over.
	 */
	public void UpdateMidasInfo(LoginRet param_login) {
		int ret = param_login.flag;
		int LoginPlatform_temp = param_login.platform;
		String open_id = param_login.open_id;
		String pf = param_login.pf;
		String pf_key = param_login.pf_key;									// 鉴权用票据
		// 只有登录成功时才记录token信息
		if (ret != 0) {
			Log.e(Tag, "Error----MidasInit----ret.flag = " + ret);
			return;
		}
		midasInfo = new MidasInfoVO();
		midasInfo.loginRet = param_login;
		midasInfo.OfferId = param_login.offerId;
		midasInfo.LoginPlatform = param_login.platform;
		midasInfo.OpenId = open_id;
		midasInfo.Pf = pf;
		midasInfo.PfKey	 = pf_key;
		
		// Only platform code 2 takes this branch, so QQHall (4) gets no tokens copied. If the list
		// holds several tokens of one type, the last one wins, unlike LoginRet.GetTokenByType,
		// which takes the first. The pay token, not the access token, becomes OpenKey.
		if (param_login.platform == ePlatform.ePlatform_QQ) {
			for (int i = 0; i < param_login.token.size(); ++i) {
				int eTokenType = param_login.token.get(i).type;
				switch(eTokenType) {
				case TokenType.eToken_QQ_Access:
					midasInfo.QQAccessToken = param_login.token.get(i).value;
					break;
				case TokenType.eToken_QQ_Pay:
					midasInfo.QQPayToken = param_login.token.get(i).value;
					break;
				}
			}
			// openkey 对应于 MIDAS sdk 的 qq_pay_token
			midasInfo.OpenKey = midasInfo.QQPayToken;
			
			// sessionId 对应于 MIDAS sdk 的 openid
			// sessionType 对应于 MIDAS sdk 的 kp_actoken
		    midasInfo.SessionId = "openid";
		    midasInfo.SessionType = "kp_actoken";
		}
		else if (param_login.platform == ePlatform.ePlatform_Weixin) {
			for (int i = 0; i < param_login.token.size(); ++i) {
				int eTokenType = param_login.token.get(i).type;
				switch(eTokenType) {
				case TokenType.eToken_WX_Access:
					midasInfo.WXAccessToken = param_login.token.get(i).value;
					break;
				case TokenType.eToken_WX_Refresh:
					midasInfo.WXRefreshToken = param_login.token.get(i).value;
					break;
				}
			}
			// openkey 对应于 MIDAS sdk 的 AccessToken
			midasInfo.OpenKey = midasInfo.WXAccessToken;
			
			// sessionId 对应于 MIDAS sdk 的 hy_gameid
			// sessionType 对应于 MIDAS sdk 的 wc_actoken
			midasInfo.SessionId = "hy_gameid";
			midasInfo.SessionType = "wc_actoken";
		}
	}
	
	// 初始化
	public void MidasInit() {
		// Both checks only log and return. Calling MidasInit before UpdateMidasInfo has stored a
		// successful login therefore leaves the SDK uninitialized and GameLogo at 0.
		if (MainActivity.CurActivity == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasInit-------mainActivity = null");
			return;
		}
		if (midasInfo == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasInit-------midasInfo = null");
			return;
		}
		
		// Carries only the credential fields, since init needs no purchase data.
		APMidasBaseRequest request = new APMidasGameRequest();
			
		request.offerId = midasInfo.OfferId;
		request.openId = midasInfo.OpenId;
		request.openKey = midasInfo.OpenKey;
		request.sessionId = midasInfo.SessionId;
		request.sessionType = midasInfo.SessionType;
		request.pf = midasInfo.Pf;
		request.pfKey = midasInfo.PfKey;
		
		// 调用初始化
		APMidasPayAPI.init(MainActivity.CurActivity, request);
		Resources res = MainActivity.CurActivity.getResources();
		// getIdentifier returns 0 when the package has no drawable named app_icon, which leaves
		// GameLogo at 0 for later coin requests.
		GameLogo = res.getIdentifier("app_icon", "drawable", MainActivity.CurActivity.getPackageName());
	}
	
	public void SetMidasLogEnable(boolean param_enable) {
		APMidasPayAPI.setLogEnable(param_enable);
	}
	
	// "test","release","dev","testing"  从左至右
	public void MidasSetEnv(int param_envIndex) {
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasSetEnv-------*************************************************");
		// The index maps left to right onto selectEnvs, so 1 sets release and 3 sets testing.
		// Anything outside 0 to 3 is only logged, and the SDK environment stays as it was.
		if (param_envIndex >=0 && param_envIndex < selectEnvs.length) {
			APMidasPayAPI.setEnv(selectEnvs[param_envIndex]);
		} else {
			Log.e(Tag, "Error----MidasSetEnv----env = " + param_envIndex);
		}
	}
	
	// 获取Midas核心版本号
	public String GetMidasCoreVersion() {
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:GetMidasCoreVersion-------*************************************************");
		// Unlike the plugin version lookup, this needs an activity and returns an empty string
		// without one.
		if (MainActivity.CurActivity == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:GetMidasCoreVersion-------mainActivity = null");
			return "";
		}
		return APMidasPayAPI.getMidasCoreVersion(MainActivity.CurActivity);
	}
	
	// 获取Midas插件版本号
	public String GetMidasPluginVersion() {
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:GetMidasPluginVersion-------*************************************************");
		return APMidasPayAPI.getMidasPluginVersion();
	}

	
	/**
	 * Starts at 0 and is passed as resId on both coin and card requests.
	 */
	int MoneyIcon = 0;
	// 米大使充值方法，道具充值
	// 道具充值 saveValue 是某种道具的数量
	public void MidasLaunchPay(int param_MoneyValue, String param_zoneId) {
		// Coin top-up: param_MoneyValue becomes saveValue as a decimal string, so 60 gives "60".
		// The request carries GameLogo, which stays 0 unless MidasInit has found the icon.
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay-------*************************************************");
		if (MainActivity.CurActivity == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay-------mainActivity = null");
			return;
		}
		if (midasInfo == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay-------midasInfo = null");
			return;
		}
		
		// zoneId:游戏分区标识
		// saveValue:充值的支付币数
		// reserv:控制微信支付页面选项的参数
		// isCanChange:是否允许用户更改付款方式
		// accType:控制拉起哪些账户的余额拉起支付
		// extendInfo:定制界面显示
		
		APMidasGameRequest request = new APMidasGameRequest();
		
		request.offerId = midasInfo.OfferId;
		request.openId = midasInfo.OpenId;
		request.openKey	 = midasInfo.OpenKey;
		request.sessionId = midasInfo.SessionId;
		request.sessionType = midasInfo.SessionType;

		// 以下是游戏侧设置 
		request.zoneId = param_zoneId;			// 填写现网角色的zoneId
		request.pf = midasInfo.Pf;
		request.pfKey = midasInfo.PfKey;
		request.saveValue = String.valueOf(param_MoneyValue);		// 充值的个数
		request.reserv = reservValues[0];			
		request.isCanChange = false;
		request.acctType = "common";
		request.resId = MoneyIcon;
		// 显示游戏的logo
		request.gameLogo = GameLogo;

		// 在米大使中显示业务方自己需要显示的额外的数量
		// 在米大使中显示业务方自己需要显示的额外的数量列表
		request.extendInfo.isShowNum = true;
		request.extendInfo.isShowListOtherNum = true;
		
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay--openId=" + request.openId + 
				"   sessionId=" + request.sessionId + 
				"   sessionType =" + request.sessionType + 
				"    pf=" + request.pf);
		
		// The activity is passed twice, as the context and as the payment callback, so it must
		// implement the SDK's callback interface.
		APMidasPayAPI.launchPay(MainActivity.CurActivity, request, MainActivity.CurActivity);
	}
	
	// 米大使充值方法，月卡或者年卡
	public void MidasLaunchPay2Card(String param_service_code, String param_service_name, String param_productID, String param_zoneId) {
		// Subscription purchase for a monthly or yearly card. The service code, name and product
		// id come from the caller, the quantity is fixed at 1, and autoPay and isCanChange are
		// both false.
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Card-------*************************************************");
		if (MainActivity.CurActivity == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Card-------mainActivity = null");
			return;
		}
		if (midasInfo == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Card-------midasInfo = null");
			return;
		}
		
		// 月卡或者年卡的请求
		APMidasSubscribeRequest reqSub = new APMidasSubscribeRequest();
		reqSub.offerId = midasInfo.OfferId;
		reqSub.openId = midasInfo.OpenId;
		reqSub.openKey = midasInfo.OpenKey;
		reqSub.sessionId = midasInfo.SessionId;
		reqSub.sessionType = midasInfo.SessionType;

		// 以下是游戏侧设置 
		reqSub.zoneId = param_zoneId;		// 填写现网角色的zoneId
		reqSub.pf = midasInfo.Pf;
		reqSub.pfKey = midasInfo.PfKey;

		reqSub.serviceCode = param_service_code;
		reqSub.serviceName = param_service_name;
		reqSub.productId = param_productID;	
		reqSub.remark = "";
		reqSub.saveValue = "1";			// 月卡 年卡固定为1
		
		reqSub.autoPay = false;
		reqSub.isCanChange = false;               // 不能切换为其他支付方式
		reqSub.resId = MoneyIcon;

		// 在米大使中显示业务方自己需要显示的额外的数量
		reqSub.extendInfo.isShowNum = true;
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Card--openId=" + reqSub.openId + 
				"   sessionId=" + reqSub.sessionId + 
				"   sessionType =" + reqSub.sessionType + 
				"    pf=" + reqSub.pf);
		APMidasPayAPI.launchPay(MainActivity.CurActivity, reqSub, MainActivity.CurActivity);
		
	}
	
	public void MidasLaunchPay2Good(String param_goodToken, String param_zoneId) {
		// Goods purchase driven by a token URL from the caller. Product id and quantity are sent
		// empty, which leaves goodsTokenUrl as the only order-specific field besides zoneId.
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Good-------*************************************************");
		if (MainActivity.CurActivity == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Good-------mainActivity = null");
			return;
		}
		if (midasInfo == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Good-------midasInfo = null");
			return;
		}
		
		APMidasGoodsRequest request = new APMidasGoodsRequest();
		
		// 填写米大使申请到的offerID
		request.offerId = midasInfo.OfferId;
		request.openId = midasInfo.OpenId;
		request.openKey = midasInfo.OpenKey;		// QQ为pay_token，微信为access_token
		request.sessionId = midasInfo.SessionId;
		request.sessionType = midasInfo.SessionType;

		// 以下是游戏侧设置 
		request.zoneId = param_zoneId;			// 填写现网角色的zoneId
		request.pf = midasInfo.Pf;
		request.pfKey = midasInfo.PfKey;
		request.tokenType = 1;
		request.prodcutId = "";
		request.saveValue = "";
		request.goodsTokenUrl = param_goodToken;
		request.isCanChange = false;
		request.extendInfo.unit = "个";

		//是否显示在界面上的数量(value值)
		request.extendInfo.isShowNum = true;	
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Good--offerId=" + request.offerId + 
				"!openId=" + request.openId + 
				"!zoneId=" + request.zoneId + 
				"!goodsTokenUrl=" + request.goodsTokenUrl + "!");
		APMidasPayAPI.launchPay(MainActivity.CurActivity, request, MainActivity.CurActivity);
	}
	
	
	// 使用指定offerId的道具直购
	public void MidasLaunchPay2Good_Pandora(String param_offerId, String param_goodToken, String param_zoneId) {
		// Same goods purchase as MidasLaunchPay2Good, except that the offer id comes from the
		// caller instead of the record. The charge can thus go under another offer id while still
		// using the logged-in user's credentials.
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Good_Pandora-------*************************************************");
		if (MainActivity.CurActivity == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Good_Pandora-------mainActivity = null");
			return;
		}
		if (midasInfo == null) {
			Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Good_Pandora-------midasInfo = null");
			return;
		}
		
		APMidasGoodsRequest request = new APMidasGoodsRequest();
		
		// 填写米大使申请到的offerID
		request.offerId = param_offerId;
		request.openId = midasInfo.OpenId;
		request.openKey = midasInfo.OpenKey;		// QQ为pay_token，微信为access_token
		request.sessionId = midasInfo.SessionId;
		request.sessionType = midasInfo.SessionType;

		// 以下是游戏侧设置 
		request.zoneId = param_zoneId;			// 填写现网角色的zoneId
		request.pf = midasInfo.Pf;
		request.pfKey = midasInfo.PfKey;
		request.tokenType = 1;
		request.prodcutId = "";
		request.saveValue = "";
		request.goodsTokenUrl = param_goodToken;
		request.isCanChange = false;
		request.extendInfo.unit = "个";

		//是否显示在界面上的数量(value值)
		request.extendInfo.isShowNum = true;	
		Log.e(Tag, "$$$$$$$$$$$$ MidasPayManager:MidasLaunchPay2Good_Pandora--offerId=" + request.offerId + 
				"!openId=" + request.openId + 
				"!zoneId=" + request.zoneId + 
				"!goodsTokenUrl=" + request.goodsTokenUrl + "!");
		APMidasPayAPI.launchPay(MainActivity.CurActivity, request, MainActivity.CurActivity);
	}
	
}
