/*
 * The game server ("sailor") of the publisher-server stand-in: time, config, version, token verify
 * with the beta-code gate, first login, beta codes, role and zone reports, and Google Play orders:
 * create, receipt verify (the receipt must name the order's product) and pre-register reserve.
 */
package standin;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class SailorService implements PlatformServer.Service {
    private final PlatformServer server;
    private final Accounts accounts;
    private final AtomicLong nextOrder = new AtomicLong(1);
    private final Set<String> loggedInBefore = ConcurrentHashMap.newKeySet();
    private final Set<String> betaPassed = ConcurrentHashMap.newKeySet();
    /** order_no to order. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Role pushes and zone entries, as received. */
    public final List<JSONObject> roles = new CopyOnWriteArrayList<>();
    public final List<JSONObject> zones = new CopyOnWriteArrayList<>();
    public final List<JSONObject> reserves = new CopyOnWriteArrayList<>();

    SailorService(PlatformServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    @Override
    public boolean serves(String host) {
        return host.startsWith("sailor-api.");
    }

    private JSONObject data() throws Exception {
        return server.data().getJSONObject("sailor");
    }

    @Override
    public PlatformServer.Answer handle(PlatformServer.Call call) throws Exception {
        Map<String, String> p = call.params();
        String route = call.method + " " + call.path;
        switch (route) {
            case "GET /v1/time":
                return Http.ok(new JSONObject().put("timestamp", server.nowSeconds()));
            case "GET /v1/config":
                return Http.ok(data().getJSONObject("config"));
            case "GET /v1/version":
                return Http.ok(new JSONObject().put("v", data().getString("version")).put("i", "127.0.0.1"));
            default:
                break;
        }
        JSONObject user = accounts.userOf(call);
        if (user == null) {
            return Http.error(401, 401, "Unauthenticated.");
        }
        String uid = user.getString("uid");
        switch (route) {
            case "POST /v1/auth/login":
                if (data().optBoolean("verifyFails")) {
                    return Http.error(500, 500, "The game server is busy.");
                }
                // fall through: a verified login answers with the user
            case "GET /v1/user/info":
                if (route.startsWith("POST") && data().optBoolean("betaRequired") && !betaPassed.contains(uid)) {
                    return Http.ok(20005, user, "A beta code is required.");
                }
                return Http.ok(user);
            case "POST /v1/misc/firstLogin":
                return Http.ok(new JSONObject().put("first_login", loggedInBefore.add(uid) ? 1 : 0));
            case "POST /v1/cdkey/use": {
                JSONArray codes = data().getJSONArray("betaCodes");
                for (int i = 0; i < codes.length(); i++) {
                    if (codes.getString(i).equals(p.get("code"))) {
                        betaPassed.add(uid);
                        return Http.ok(null);
                    }
                }
                return Http.error(422, 20006, "The beta code is invalid.");
            }
            case "POST /v1/role/push":
                roles.add(new JSONObject(p));
                return Http.ok(null);
            case "POST /v1/event/enterZone":
                zones.add(new JSONObject(p));
                return Http.ok(null);
            case "POST /v1/pay/google/purchase": {
                String orderNo = "GP" + nextOrder.getAndIncrement();
                JSONObject order = new JSONObject(p).put("order_no", orderNo).put("uid", uid).put("status", "created");
                orders.put(orderNo, order);
                return Http.ok(new JSONObject().put("orderInfo", new JSONObject()
                        .put("order_no", orderNo)
                        .put("serial_no", "S" + System.nanoTime())
                        .put("amount", p.get("goods_price"))
                        .put("uid", uid)));
            }
            case "POST /v1/pay/google/verifyReceipt": {
                JSONObject order = orders.get(String.valueOf(p.get("order_no")));
                JSONObject receipt = new JSONObject(new String(Base64.decode(p.get("in_app_purchase_data"), Base64.DEFAULT)));
                if (order == null || !receipt.optString("productId").equals(order.optString("goods_id"))) {
                    return Http.error(422, 35002, "The receipt does not match the order.");
                }
                order.put("status", "paid").put("purchase_token", receipt.optString("purchaseToken"));
                return Http.ok(null);
            }
            case "POST /v1/pay/google/reserve": {
                JSONObject receipt = new JSONObject(new String(Base64.decode(p.get("in_app_purchase_data"), Base64.DEFAULT)));
                reserves.add(receipt.put("uid", uid));
                return Http.ok(null);
            }
            default:
                return Http.error(404, 404, "No such endpoint: " + route);
        }
    }
}
