package com.u17173.gamehub.data.model;

import com.u17173.json.JsonProperty;

/**
 * 服务器配置
 */
public class ServerConfig {
    /**
     * 弹框风格：1-5 对应各个主题，其他为默认风格
     */
    @JsonProperty("dialog_style")
    public int dialogStyle;
}
