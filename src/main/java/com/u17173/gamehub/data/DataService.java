package com.u17173.gamehub.data;

import com.u17173.gamehub.data.model.AnnounceResult;
import com.u17173.gamehub.data.model.IP;
import com.u17173.gamehub.data.model.InAppGoodsInfo;
import com.u17173.gamehub.data.model.ListResult;
import com.u17173.gamehub.data.model.Login;
import com.u17173.gamehub.data.model.OrderResult;
import com.u17173.og173.data.model.Result;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.og173.data.model.ServerTime;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.UpgradeInfo;
import com.u17173.http.ResponseCallback;

/**
 * 数据层接口。
 */
public interface DataService {

    /**
     * 获取 IP 信息。
     */
    void getIP(ResponseCallback<Result<IP>> callback);

    /**
     * 获取服务器配置
     */
    void getServerConfig(ResponseCallback<Result<ServerConfig>> callback);

    /**
     * 登陆
     */
    void login(String game, String channelType, String token, String loginType, String promoCode, ResponseCallback<Result<Login>> callback);

    /**
     * 下单
     */
    void order(String serverId, String gameId, Order order, String goodsType, String orderType, String transport, ResponseCallback<Result<OrderResult>> callback);

    /**
     * 上传角色信息
     */
    void uploadRole(String serverId, String gameId, Role role, ResponseCallback callback);

    /**
     * 获取游戏最新公告。
     */
    void announcement(String gameId, ResponseCallback<AnnounceResult> callback);

    /**
     * 获取游戏内商品信息。
     */
    void getInAppGoodsInfo(String productIds, ResponseCallback<ListResult<InAppGoodsInfo>> callback);

    /**
     * 获取时间
     */
    void getServerTime(ResponseCallback<Result<ServerTime>> callback);

    /**
     * 获取版本更新接口
     */
    void getUpdateInfo(String packageName, String version, ResponseCallback<Result<UpgradeInfo>> callback);
}
