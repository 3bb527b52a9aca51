package com.u17173.gamehub.data.remote;

/**
 * Every path starts with a slash, while Env base URLs end without one. Goods and update info use
 * v2.
 */
public interface ApiPath {

  String GET_IP = "/v1/version";          // 获取 IP 信息
  String GET_ANNOUNCE = "/v1/misc/announcement";  // 获取游戏公告
  String GET_GOODS = "/v2/order/goods";   // 获取游戏商品
  String POST_LOGIN = "/v1/user/login";   // 登陆
  String POST_ORDER = "/v1/order/payment";  // 下单
  String POST_ROLE = "/v1/role/report";   // 上传游戏角色
  String GET_SERVER_TIME = "/v1/time";    // 获取服务器时间
  String GET_SERVER_CONFIG = "/v1/config";      // 获取服务器配置
  String GET_UPDATE_INFO = "/v2/misc/versionHandle";      // 获取游戏升级信息
}
