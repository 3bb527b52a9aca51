/*
 * The online-time service of the publisher-server stand-in: keeps each user's reports and answers
 * each with the durations computed from them: the time since the user entered a game, and the time
 * online before that.
 */
package standin;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineService implements PlatformServer.Service {
    private final PlatformServer server;
    /** Every report, in order. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final Map<String, long[]> sessions = new ConcurrentHashMap<>();

    OnlineService(PlatformServer server) {
        this.server = server;
    }

    @Override
    public boolean serves(String host) {
        return host.startsWith("online-api.");
    }

    @Override
    public PlatformServer.Answer handle(PlatformServer.Call call) throws Exception {
        if (!call.path.equals("/v1/online/upload")) {
            return Http.error(404, 404, "no such path");
        }
        JSONObject report = new JSONObject(call.text());
        reports.add(report);
        String user = report.optString("userId");
        long now = server.nowSeconds();
        // session: {login time, enter-game time or 0}
        long[] session = sessions.get(user);
        switch (report.optInt("uploadType")) {
            case 1:
                session = new long[]{now, 0};
                sessions.put(user, session);
                break;
            case 3:
                if (session != null && session[1] == 0) {
                    session[1] = now;
                }
                break;
            default:
                break;
        }
        if (session == null) {
            return Http.error(422, 422, "not logged in");
        }
        long game = session[1] == 0 ? 0 : now - session[1];
        long before = (session[1] == 0 ? now : session[1]) - session[0];
        if (report.optInt("uploadType") == 4) {
            sessions.remove(user);
        }
        return Http.ok(new JSONObject().put("gameDuration", game).put("notEnrollGameDuration", before));
    }

    /** The upload types received so far. */
    public List<Integer> types() {
        List<Integer> types = new java.util.ArrayList<>();
        for (JSONObject report : reports) {
            types.add(report.optInt("uploadType"));
        }
        return types;
    }
}
