/*
 * User account data read through JsonProperty mappings, with a nested Social holder of
 * per-platform binding flags and helper checks derived from the fields.
 */
package com.u17173.passport.model;

import android.text.TextUtils;

import com.u17173.json.JsonProperty;

public class User {

    @JsonProperty(value = "uid")
    public String id;
    @JsonProperty(value = "username")
    public String name;
    //type 如存在且值为 quick，则标识该用户为游客
    public String type;
    public String token;
    public String mobile;
    public String ai;
    public String email;
    @JsonProperty(value = "real_name")
    public String idName;
    @JsonProperty(value = "id_card")
    public String idNo;
    @JsonProperty(value = "is_real_name")
    public int realNameState;
    @JsonProperty(value = "is_delete")
    public boolean isCancel;
    /**
     * Initialized so that social is non-null on a fresh instance.
     */
    public Social social = new Social();
    public int age;
    //缓存时间
    public long cacheTime;

    public static class Social {
        public boolean qq;
        public boolean weibo;
        public boolean wechat;
        public boolean facebook;
        public boolean google;
        public boolean apple;
    }

    /**
     * 检查用户是否已绑定手机号。
     */
    public boolean isBindMobile() {
        // TextUtils.isEmpty is true for both null and an empty string, so an empty mobile counts
        // as unbound.
        return !TextUtils.isEmpty(mobile);
    }

    /**
     * 检查用户是否为游客。
     */
    public boolean isQuickLoginUser() {
        return "quick".equals(type);
    }

    /**
     * 检查用户是否已经实名认证。
     */
    public boolean isRealName() {
        // Only the exact value 1 counts as verified, so 0, 2 or any other value returns false.
        return realNameState == 1;
    }

    /**
     * 检测用户数据是否有效。
     */
    public boolean isValid() {
        // Both id and token must be non-null and non-empty, so a user with an id but an empty
        // token is invalid.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(token);
    }
}
