/*
 * Upgrade details read from JSON under the JsonProperty names: APK download URLs and checksum, a
 * store link, message text, force flag and dialog style.
 */
package com.u17173.gamehub.model;

import com.u17173.easy.common.EasyString;
import com.u17173.json.JsonProperty;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    /**
     * True when storeUrl or apkUrl is non-empty according to EasyString; a backup URL alone does
     * not count, so a response with only apkBackupUrl reads as no upgrade.
     */
    public boolean isUpgrade() {
        if (EasyString.isNotEmpty(storeUrl)) {
            return true;
        }
        if (EasyString.isNotEmpty(apkUrl)) {
            return true;
        }
        return false;
    }

    /**
     * 主apk地址
     */
    @JsonProperty("primary_url")
    public String apkUrl;

    /**
     * 备用apk地址
     */
    @JsonProperty("backup_url")
    public String apkBackupUrl;

    /**
     * Md5
     */
    @JsonProperty("md5")
    public String apkMd5;

    /**
     * 商店地址
     */
    @JsonProperty("store_url")
    public String storeUrl;

    /**
     * 更新内容
     */
    public String message;

    /**
     * 强制更新
     */
    @JsonProperty("is_force_update")
    public boolean force;

    /**
     * 对话框样式
     */
    @JsonProperty("dialog_style")
    public int dialogStyle;

}
