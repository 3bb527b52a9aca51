/*
 * Implements DataService by turning each call into a request on one injected EasyHttp client. Each
 * method builds a Request from an ApiPath path, an HTTP method, parameters and sometimes headers.
 * It then picks a converter for the response body and hands the request, the converter and the
 * caller's callback to EasyHttp.request. Nothing is returned, so results reach the caller only
 * through the callback. Most methods parse with an AutoModelConverter given a wrapper class and a
 * payload class; announcement uses its own EasyJson converter, and uploadRole passes none. order
 * also reads the server id from the GameHub singleton.
 */
package com.u17173.gamehub.data.remote;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.data.AutoModelConverter;
import com.u17173.gamehub.data.DataService;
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
import com.u17173.og173.util.MathUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.ModelConverter;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;

public class DataServiceImpl implements DataService {

  /**
   * Executes every request built here; it is set once in the constructor and never replaced.
   */
  private final EasyHttp mEasyHttp;

  /**
   * Only relative ApiPath paths are added in this class, so everything else about the transport
   * belongs to the client passed in here.
   */
  public DataServiceImpl(EasyHttp easyHttp) {
    mEasyHttp = easyHttp;
  }

  /**
   * Fetches announcements for a channel, with channel_id as a GET parameter. Unlike the other
   * calls, the whole body is parsed as AnnounceResult, with no separate payload class.
   */
  @Override
  public void announcement(String channelId, ResponseCallback<AnnounceResult> callback) {
    Request request = new Request.Builder()
        .path(ApiPath.GET_ANNOUNCE)
        .method("GET")
        .addParam("channel_id", channelId)
        .Build();

    ModelConverter<AnnounceResult> converter = new ModelConverter<AnnounceResult>() {
      @Override
      public AnnounceResult toModel(String s) throws ModelConvertException {
        // toModel may only throw the HTTP library's ModelConvertException, so the JSON library's
        // exception of the same simple name is caught and replaced. The new exception is built
        // without arguments, so the parse error's details are not carried over.
        try {
          return EasyJson.toModel(s, AnnounceResult.class);
        } catch (com.u17173.json.exception.ModelConvertException e) {
          throw new ModelConvertException();
        }
      }
    };
    mEasyHttp.request(request, converter, callback);
  }

  @Override
  public void getIP(ResponseCallback<Result<IP>> callback) {
    Request request = new Request.Builder()
        .path(ApiPath.GET_IP)
        .method("GET")
        .Build();

    // Java erases generic type arguments at runtime, so the wrapper class and the payload class
    // are passed separately as Class objects rather than as Result<IP>.
    AutoModelConverter<Result<IP>> converter = new AutoModelConverter<>(Result.class, IP.class);
    mEasyHttp.request(request, converter, callback);
  }

  @Override
  public void getInAppGoodsInfo(String channelId, ResponseCallback<ListResult<InAppGoodsInfo>> callback) {
    Request request = new Request.Builder()
        .path(ApiPath.GET_GOODS)
        .method("GET")
        .addParam("channel_id", channelId)
        .Build();

    // Same pattern with ListResult as the wrapper, so the goods arrive as a List in its data field
    // rather than as a single object.
    AutoModelConverter<ListResult<InAppGoodsInfo>> converter = new AutoModelConverter<>(ListResult.class, InAppGoodsInfo.class);
    mEasyHttp.request(request, converter, callback);
  }

  /**
   * A parameterless GET; getServerTime below has exactly the same shape with ServerTime as the
   * payload.
   */
  @Override
  public void getServerConfig(ResponseCallback<Result<ServerConfig>> callback) {
    Request request = new Request.Builder()
        .path(ApiPath.GET_SERVER_CONFIG)
        .method("GET")
        .Build();

    AutoModelConverter<Result<ServerConfig>> converter = new AutoModelConverter<>(Result.class, ServerConfig.class);

    mEasyHttp.request(request, converter, callback);
  }

  @Override
  public void getServerTime(ResponseCallback<Result<ServerTime>> callback) {
    Request request = new Request.Builder()
        .path(ApiPath.GET_SERVER_TIME)
        .method("GET")
        .Build();

    AutoModelConverter<Result<ServerTime>> converter = new AutoModelConverter<>(Result.class, ServerTime.class);

    mEasyHttp.request(request, converter, callback);
  }

  @Override
  public void getUpdateInfo(String channelId, String channelVersion, ResponseCallback<Result<UpgradeInfo>> callback) {
    // channel_id goes as a request parameter but channelVersion travels as an HTTP header, so the
    // server reads the two values from different places.
    Request request = new Request.Builder()
        .path(ApiPath.GET_UPDATE_INFO)
        .method("GET")
        .addParam("channel_id", channelId)
        .addHeader("channelVersion", channelVersion)
        .Build();

    AutoModelConverter<Result<UpgradeInfo>> converter = new AutoModelConverter<>(Result.class, UpgradeInfo.class);

    mEasyHttp.request(request, converter, callback);
  }

  @Override
  public void login(String uid, String username, String token, String channelId, String cmbi,
      ResponseCallback<Result<Login>> callback) {
    // All five login values are added as parameters under a JSON content type. How parameters are
    // encoded for a POST is left to EasyHttp, since this class only adds them.
    Request request = new Request.Builder()
        .path(ApiPath.POST_LOGIN)
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("uid", uid)
        .addParam("username", username)
        .addParam("token", token)
        .addParam("channel_id", channelId)
        .addParam("cmbi", cmbi)
        .Build();

    AutoModelConverter<Result<Login>> converter = new AutoModelConverter<>(Result.class, Login.class);

    mEasyHttp.request(request, converter, callback);
  }

  @Override
  public void order(String channelId, String uid, Order order, String device, String channelOrderId,
      String cmbi, ResponseCallback<Result<OrderResult>> callback) {
    // The caller does not pass the server id. It is read from the GameHub singleton's init config
    // at call time, so it reflects whatever config is current when order runs.
    String serverId = GameHub.getInstance().getInitConfig().serverId;

    // Zone, role, goods and pass-back values come from the Order, while channel, uid, device and
    // cmbi come from the arguments. The amount goes through MathUtil.toTwoDecimals rather than
    // being sent raw, and the currency comes from order.getCurrency().
    Request request = new Request.Builder()
        .path(ApiPath.POST_ORDER)
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("channel_id", channelId)
        .addParam("uid", uid)
        .addParam("cp_order_no", order.cpOrderId)
        .addParam("server_id", serverId)
        .addParam("zone_id", order.zoneId)
        .addParam("zone_name", order.zoneName)
        .addParam("role_id", order.roleId)
        .addParam("role_name", order.roleName)
        .addParam("goods_id", order.goodsId)
        .addParam("game_goods_id", order.gameGoodsId)
        .addParam("goods_name", order.goodsName)
        .addParam("amount", MathUtil.toTwoDecimals(order.amount))
        .addParam("count", order.goodsCount)
        .addParam("currency", order.getCurrency())
        .addParam("passback_params", order.passBackParams)
        .addParam("device", device)
        .addParam("cmbi", cmbi)
        .Build();

    AutoModelConverter<Result<OrderResult>> converter = new AutoModelConverter<>(Result.class, OrderResult.class);

    mEasyHttp.request(request, converter, callback);
  }

  /**
   * Reports a role with the same POST pattern. The callback is raw-typed because no response model
   * is mapped.
   */
  @Override
  public void uploadRole(String channelId, String uid, Role role, ResponseCallback callback) {
    Request request = new Request.Builder()
        .path(ApiPath.POST_ROLE)
        .method("POST")
        .addHeader("Content-Type", "application/json")
        .addParam("channel_id", channelId)
        .addParam("uid", uid)
        .addParam("zone_id", role.zoneId)
        .addParam("zone_name", role.zoneName)
        .addParam("role_id", role.id)
        .addParam("role_name", role.name)
        .addParam("role_level", role.level)
        .addParam("profession_id", role.professionId)
        .addParam("profession_name", role.professionName)
        .Build();

    // A null converter is passed because the body is not turned into a model; what the callback
    // then receives is decided by EasyHttp.
    mEasyHttp.request(request, null, callback);
  }
}
