/*
 * Holds a login result: account ids, channel fields, a status flag, an offer id and a list of
 * typed tokens. ParseJson builds an instance from underscore-prefixed JSON keys. The lookup
 * helpers then scan the token list, with GetAccessToken choosing the token type from the platform
 * code. ToLog renders every field and token for logging.
 */
package com.tencent.tmgp.tstl.midas;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRet {
	public String open_id = "";
	public String user_id = "";														// 用户在手Q或者微信侧的账号
	public String pf = "";															// 渠道来源
	public String pf_key = "";														// 鉴权用票据
	/**
	 * Null until ParseJson or setToken assigns a list; ToLog and the token lookups iterate over
	 * it.
	 */
	public List<TokenRet> token = null;
	public int flag = 0;															// 0 登录成功，非0 登录失败
	public String desc = "";														// flag error message
	/**
	 * The declaration order fixes the ordinals stored in platform: None 0, Weixin 1, QQ 2, WTLogin
	 * 3, QQHall 4, Guest 5, the same numbers as the ePlatform constants in MidasPayManager.
	 */
	public static enum ePlatform {
		ePlatform_None, ePlatform_Weixin, ePlatform_QQ, ePlatform_WTLogin, ePlatform_QQHall, ePlatform_Guest
	}
	public int platform = ePlatform.ePlatform_None.ordinal();						// 用户登录平台
	
	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}
	
	public String getOpen_id() {
		return this.open_id;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getUser_id() {
		return this.user_id;
	}
	
	public void setPf(String pf) {
		this.pf = pf;
	}
	
	public String getPf() {
		return this.pf;
	}
	
	public void setPf_key(String pf_key) {
		this.pf_key = pf_key;
	}
	
	public String getPf_key() {
		return this.pf_key;
	}
	
	public void setToken(List<TokenRet> token) {
		this.token = token;
	}
	
	public List<TokenRet> getToken() {
		return this.token;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public int getFlag() {
		return this.flag;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getDesc() {
		return this.desc;
	}
	
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	
	public int getPlatform() {
		return this.platform;
	}
	
	private static final String Tag = "LWN_LoginRet_Midas";
	
	/**
	 * Each listed key must be present with the right type, since the org.json getters throw
	 * otherwise; user_id is not read. Any exception is caught and a fresh default instance is
	 * returned instead. The result is therefore never null, but after a failure its flag is 0 and
	 * its token list is null.
	 */
	public static LoginRet ParseJson(String str) {
		Log.e(Tag, "$$$$$$" + (str == null ? 0 : str.length()));
		LoginRet midasRet = null;
		try {
			midasRet = new LoginRet();
			JSONObject jsObj = new JSONObject(str);
			midasRet.desc = jsObj.getString("_desc");
			midasRet.flag = jsObj.getInt("_flag");
			midasRet.open_id = jsObj.getString("_open_id");
			midasRet.platform = jsObj.getInt("_platform");
			midasRet.pf = jsObj.getString("_pf");
			midasRet.pf_key = jsObj.getString("_pf_key");
			midasRet.offerId = jsObj.getString("_offerId");
			midasRet.token = new ArrayList<TokenRet>();
			JSONArray tokens = jsObj.getJSONArray("_token");
			Log.e(Tag, tokens.length() + "%%%%%%%");
			for (int i = 0; i < tokens.length(); ++i) {
				JSONObject tokenObj = tokens.getJSONObject(i);
				TokenRet tokenRet = new TokenRet();
				tokenRet.type = tokenObj.getInt("_type");
				tokenRet.value = tokenObj.getString("_value");
				tokenRet.expiration = tokenObj.getLong("_expiration");
				midasRet.token.add(tokenRet);
				Log.e(Tag, i + "************" + tokenRet.type);
			}
			Log.e(Tag, midasRet.token.size() + "%%%%%%%");
		} catch (Exception e) {
			Log.e(Tag, "errro:" + e.getMessage() + "\n" + e.getStackTrace());
			midasRet = new LoginRet();
		}
		return midasRet;
	}
	

	public String ToString() {
		return ToLog();
	}
	
	public String ToLog() {
		String ret = "";
		ret += " desc: " + this.desc;
		ret += " open_id: " + this.open_id;
		ret += " pf: " + this.pf;
		ret += " pf_key: " + this.pf_key;
		ret += " user_id: " + this.user_id;
		ret += " flag: " + this.flag;
		ret += " platform: " + this.platform;
		ret += " offerId: " + this.offerId;
		// Each token type number is mapped to its eTokenType name, and a number outside 1 to 6
		// prints as errorType. For example, type 3 with value abc appends " _Token:
		// eToken_WX_Access:abc" and then that token's expiration.
		for (int i = 0; i < token.size(); ++i) {
			String tokenType = " errorType";
			switch(token.get(i).type) {
			case eTokenType.eToken_QQ_Access:
				tokenType = " eToken_QQ_Access";
				break;
			case eTokenType.eToken_QQ_Pay:
				tokenType = " eToken_QQ_Pay";
				break;
			case eTokenType.eToken_WX_Access:
				tokenType = " eToken_WX_Access";
				break;
			case eTokenType.eToken_WX_Code:
				tokenType = " eToken_WX_Code";
				break;
			case eTokenType.eToken_WX_Refresh:
				tokenType = " eToken_WX_Refresh";
				break;
			case eTokenType.eToken_Guest_Access:
				tokenType = " eToken_Guest_Access";
				break;
			}
			ret += " _Token:" + tokenType + ":" + token.get(i).value;
			ret += " _Token:expiration:" + token.get(i).expiration;
		}
		return ret;
	}
	
	/**
	 * Returns the value of the first token whose type equals ret_type, or an empty string when
	 * nothing matches or the list is empty.
	 */
	public String GetTokenByType(int ret_type) {
		String ret = "";
		for (int i = 0; i < token.size(); ++i) {
			if (ret_type == token.get(i).type) {
				ret = token.get(i).value;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Same first-match scan as GetTokenByType, but returns 0 when no token of that type exists.
	 */
	public long GetTokenExpireByType(int ret_type) {
		long ret = 0;
		for (int i = 0; i < token.size(); ++i) {
			if (ret_type == token.get(i).type) {
				ret = token.get(i).expiration;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * QQ (2) and QQHall (4) both use the QQ access token, Weixin (1) the WX access token and Guest
	 * (5) the guest token; None and WTLogin yield an empty string.
	 */
	public String GetAccessToken() {
		int p = platform;
		String ret = "";
		if (p == ePlatform.ePlatform_QQ.ordinal() || p == ePlatform.ePlatform_QQHall.ordinal()) {
			ret = GetTokenByType(eTokenType.eToken_QQ_Access);
		} else if (p == ePlatform.ePlatform_Weixin.ordinal()) {
			ret = GetTokenByType(eTokenType.eToken_WX_Access);
		} else if (p == ePlatform.ePlatform_Guest.ordinal()) {
			ret = GetTokenByType(eTokenType.eToken_Guest_Access);
		}
		return ret;
	}
	
	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	/**
	 * UpdateMidasInfo copies this value as the offer id for the payment requests.
	 */
	public String offerId = "";
}
