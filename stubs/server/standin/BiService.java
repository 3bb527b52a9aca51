/* The BI collector of the publisher-server stand-in: keeps the installs and events it receives. */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BiService implements PlatformServer.Service {
    public final List<JSONObject> installs = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    @Override
    public boolean serves(String host) {
        return host.startsWith("bi-api.");
    }

    @Override
    public PlatformServer.Answer handle(PlatformServer.Call call) throws Exception {
        List<JSONObject> into;
        if (call.path.equals("/sdk/active")) {
            into = installs;
        } else if (call.path.equals("/sdk/event")) {
            into = events;
        } else {
            return Http.error(404, 404, "no such path");
        }
        JSONArray array = new JSONArray(call.text());
        for (int i = 0; i < array.length(); i++) {
            // a string here instead of an object is refused, as the collector expects objects
            into.add(array.getJSONObject(i));
        }
        return Http.ok(null);
    }

    /** The names of the events received so far. */
    public List<String> eventNames() {
        List<String> names = new java.util.ArrayList<>();
        for (JSONObject event : events) {
            names.add(event.optString("event_name"));
        }
        return names;
    }
}
