package com.u17173.easy.online.data.model;

/**
 * 上传类型
 */
public interface UploadTypeEnum {

    /**
     * 登录
     */
    String ON_LOGIN = "1";

    /**
     * 定时上传时长
     */
    String ON_TIME = "2";

    /**
     * 进入游戏
     */
    String ON_ENTER_GAME = "3";

    /**
     * 退出登录
     */
    String ON_LOGOUT = "4";

    /**
     * 游戏进入后台
     */
    String ON_BACKGROUND = "5";

    /**
     * 游戏回到前台
     */
    String ON_FOREGROUND = "6";

}
