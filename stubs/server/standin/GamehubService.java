/*
 * The gamehub API and the navihub gateway of the publisher-server stand-in: time, config, login
 * with the accounts token, orders, role reports, version handling, announcements, goods, the
 * client's IP, and the gateway data. Announcements, goods, upgrade info and gateway data come from
 * the stand-in's data file.
 */
package standin;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class GamehubService implements PlatformServer.Service {
    private final PlatformServer server;
    private final Accounts accounts;
    private final AtomicLong nextOrder = new AtomicLong(1);
    /** gamehub access token to uid. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    public final List<JSONObject> roles = new CopyOnWriteArrayList<>();

    GamehubService(PlatformServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    @Override
    public boolean serves(String host) {
        return host.startsWith("gamehub-api.") || host.startsWith("navihub.");
    }

    private JSONObject data() throws Exception {
        return server.data().getJSONObject("gamehub");
    }

    @Override
    public PlatformServer.Answer handle(PlatformServer.Call call) throws Exception {
        Map<String, String> p = call.params();
        String path = call.path.startsWith("/c/") ? call.path.substring(2) : call.path;
        switch (call.method + " " + path) {
            case "GET /v1/time":
                return Http.ok(new JSONObject().put("timestamp", server.nowSeconds()));
            case "GET /v1/config":
                return Http.ok(data().getJSONObject("config"));
            case "GET /v1/version":
                return Http.ok(new JSONObject().put("v", data().getString("version")).put("i", "127.0.0.1"));
            case "POST /v1/user/login": {
                // the token is the url-encoded "access_token=<accounts authorization>&client_app_id=…&client_ua=…"
                Map<String, String> token = Http.parseQuery(Http.decode(p.get("token")));
                String authorization = token.get("access_token");
                String uid = authorization == null ? null
                        : accounts.tokens.get(authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization);
                if (uid == null) {
                    return Http.error(401, 401, "The login token is invalid.");
                }
                String accessToken = UUID.randomUUID().toString().replace("-", "");
                sessions.put(accessToken, uid);
                return Http.ok(new JSONObject().put("accessToken", accessToken));
            }
            case "POST /v1/order/payment": {
                String orderId = "GH" + nextOrder.getAndIncrement();
                orders.add(new JSONObject(p).put("order_id", orderId));
                return Http.ok(new JSONObject().put("orderId", orderId)
                        .put("orderSign", Integer.toHexString((orderId + p.get("goods_id") + p.get("amount")).hashCode())));
            }
            case "POST /v1/role/report":
                roles.add(new JSONObject(p));
                return Http.ok(null);
            case "GET /v2/misc/versionHandle":
                return Http.ok(data().optJSONObject("upgrade"));
            case "GET /v1/misc/announcement":
                return Http.ok(data().getJSONArray("announcements"));
            case "GET /v2/order/goods":
                return Http.ok(data().getJSONArray("goods"));
            case "GET /gateway":
                if (!call.host.startsWith("navihub.")) {
                    break;
                }
                return Http.ok(data().getJSONObject("gateway").toString());
            default:
                break;
        }
        return Http.error(404, 404, "No such endpoint: " + call.method + " " + call.path);
    }
}
