/*
 * Stand-in for the publisher's servers: the game server ("sailor"), the accounts (passport)
 * server, the gamehub API, the navihub gateway, the BI collector, the Cybi log upload and the
 * online-time service. One JDK HttpServer on 127.0.0.1 at a free port answers for all of them; the
 * app reaches it through the JVM's http.proxyHost/http.proxyPort setting, and each request is
 * routed by its host and path. What it receives is kept in memory and every answer is computed
 * from it. Only the tests and the start use it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {

    /** One request as it arrived. */
    public static class Call {
        public final String service;
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(String service, String method, String host, String path, Map<String, String> query,
             Map<String, List<String>> headers, byte[] body) {
            this.service = service;
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The request's parameters: query, form or JSON body, whichever it carries. */
        public Map<String, String> params() throws org.json.JSONException {
            Map<String, String> params = new java.util.HashMap<>(query);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/json") && body.length > 0) {
                JSONObject json = new JSONObject(text());
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.isNull(key) ? null : String.valueOf(json.get(key)));
                }
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(Http.parseQuery(text()));
            }
            return params;
        }

        @Override
        public String toString() {
            return service + " " + method + " " + path;
        }
    }

    /** An answer: a status and a JSON body. */
    public static class Answer {
        public final int status;
        public final String body;

        public Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One of the publisher's services. */
    public interface Service {
        /** @return whether this service serves the host */
        boolean serves(String host);

        Answer handle(Call call) throws Exception;
    }

    private final HttpServer server;
    private final List<Service> services = new ArrayList<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private volatile long clockOffsetSeconds;

    public final BiService bi = new BiService();
    public final CybiService cybi = new CybiService();
    public final OnlineService online = new OnlineService(this);
    public final Accounts accounts = new Accounts();
    public final AccountService passport = new AccountService(this, accounts);
    public final SailorService sailor = new SailorService(this, accounts);
    public final GamehubService gamehub = new GamehubService(this, accounts);
    private final JSONObject data;

    public PlatformServer() throws IOException {
        try (java.io.InputStream in = PlatformServer.class.getResourceAsStream("/platform-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        services.add(bi);
        services.add(cybi);
        services.add(online);
        services.add(passport);
        services.add(sailor);
        services.add(gamehub);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the stand-in and points the JVM's HTTP proxy setting at it. */
    public static PlatformServer startAsProxy() throws IOException {
        PlatformServer server = new PlatformServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The server-side data of platform-data.json, which tests and the start may change. */
    public JSONObject data() {
        return data;
    }

    /** Registers an email account, as the register page would. */
    public void register(String email, String password) throws org.json.JSONException {
        JSONObject user = accounts.create("email", email);
        accounts.passwords.put(user.getString("uid"), password);
    }

    /** Every request so far, in order of arrival. */
    public List<Call> calls() {
        return calls;
    }

    /** The server's clock in seconds; tests may move it on. */
    public long nowSeconds() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    public void advanceClock(long seconds) {
        clockOffsetSeconds += seconds;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            Service service = null;
            for (Service candidate : services) {
                if (host != null && candidate.serves(host)) {
                    service = candidate;
                    break;
                }
            }
            Call call = new Call(service == null ? "none" : service.getClass().getSimpleName(),
                    exchange.getRequestMethod(), host, uri.getRawPath(), Http.parseQuery(uri.getRawQuery()),
                    exchange.getRequestHeaders(), exchange.getRequestBody().readAllBytes());
            calls.add(call);
            answer = service == null ? Http.error(404, 404, "no such host: " + host) : service.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            answer = Http.error(500, 500, String.valueOf(e));
        }
        if (answer.status >= 400) {
            System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer.status + " " + answer.body);
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
