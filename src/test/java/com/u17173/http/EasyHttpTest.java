package com.u17173.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.passport.PassportResponseCallback;
import com.u17173.passport.PassportServiceImpl;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testing.Main;

@RunWith(RobolectricTestRunner.class)
public class EasyHttpTest {
    private HttpServer server;
    private String base;
    /**
     * The server's handler threads append here while holding the list's lock. Entries are kept in
     * arrival order, so index 0 is the first request a test made.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        // base is built from the real port once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("X-Game") + " " + body);
            }
            String path = exchange.getRequestURI().getPath();
            // Any path beginning with /missing gets 404, and every other path gets 200.
            int status = path.startsWith("/missing") ? 404 : 200;
            String answer = path.startsWith("/v1/user/info")
                    ? "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":\"42\",\"email\":\"a@b.example\"}}"
                    : path.startsWith("/v1/config")
                    ? "{\"code\":200,\"data\":{\"quick_login_mode\":1}}"
                    : "{\"message\":\"" + (status == 200 ? "ok" : "not here") + "\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is declared before the body is written. Closing the stream
            // ends the exchange.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges that are still open.
        server.stop(0);
    }

    private EasyHttp client(String baseUrl) {
        EasyHttp http = new EasyHttp(RuntimeEnvironment.getApplication(), baseUrl);
        // Each request is copied through Request.Builder with X-Game: pz added, which is why "pz"
        // follows the URI in every recorded line.
        http.addInterceptor(request -> new Request.Builder(request).addHeader("X-Game", "pz").Build());
        return http;
    }

    /**
     * Both outcomes go into one reference, a Response on success or the Throwable on failure,
     * together with the thread the callback ran on. Tests tell the two apart by casting.
     */
    private static <T> ResponseCallback<T> into(AtomicReference<Object> out, AtomicReference<Thread> thread) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(Response<T> response) {
                thread.set(Thread.currentThread());
                out.set(response);
            }

            @Override
            public void onFail(Throwable throwable) {
                thread.set(Thread.currentThread());
                out.set(throwable);
            }
        };
    }

    @Test
    public void getAndPostCarryParamsBodyAndInterceptorHeaderOnTheMainThread() throws Exception {
        EasyHttp http = client(base);
        AtomicReference<Object> out = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // The parameter name and value are both URL-encoded: the space becomes "+" and "&" becomes
        // "%26", giving the query a+b=1%262.
        http.request(new Request.Builder().path("/q").method("GET").addParam("a b", "1&2").Build(),
                null, into(out, thread));
        Main.until(() -> out.get() != null);
        assertEquals(200, ((Response<?>) out.get()).getCode());
        // The callback must run on the main looper's thread, not on the thread that did the
        // network call.
        assertSame(Looper.getMainLooper().getThread(), thread.get());

        // The reference is cleared so that the next wait detects the POST response rather than the
        // GET response that is still stored.
        out.set(null);
        // With a JSON Content-Type, the parameters are expected in the body as a JSON object
        // rather than in the query.
        http.request(new Request.Builder().path("/p").method("POST")
                        .addHeader("Content-Type", "application/json").addParam("n", 5).addParam("s", "x\"y").Build(),
                null, into(out, thread));
        Main.until(() -> out.get() != null);
        assertEquals("GET /q?a+b=1%262 pz ", seen.get(0));
        // The order of fields in the JSON object is not fixed, so the line is checked by its total
        // length plus the presence of each field. The quote inside x"y must arrive escaped as
        // x\"y.
        assertEquals("POST /p pz {\"s\":\"x\\\"y\",\"n\":5}".length(), seen.get(1).length());
        assertTrue(seen.get(1), seen.get(1).contains("\"n\":5") && seen.get(1).contains("\"s\":\"x\\\"y\""));
    }

    @Test
    public void errorStatusBecomesResponseExceptionWithTheBody() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        client(base).request(new Request.Builder().path("/missing").method("GET").Build(), null,
                into(out, new AtomicReference<>()));
        Main.until(() -> out.get() != null);
        ResponseException e = (ResponseException) out.get();
        assertEquals(404, e.getCode());
        // The error carries the raw 404 body as a string, not as a parsed model.
        assertEquals("{\"message\":\"not here\"}", e.getError());
    }

    @Test
    public void refusedBaseUrlFailsOverToTheBackup() throws Exception {
        // The port was bound and then released at once, so nothing listens on it and connecting
        // there is refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        EasyHttp http = client("http://127.0.0.1:" + closed);
        // After the refusal the request must go to the backup base URL. The server then records
        // exactly one request, /x, still carrying the interceptor's header.
        http.addBackupBaseUrl(base);
        AtomicReference<Object> out = new AtomicReference<>();
        http.request(new Request.Builder().path("/x").method("GET").Build(), null, into(out, new AtomicReference<>()));
        Main.until(() -> out.get() != null);
        assertEquals(200, ((Response<?>) out.get()).getCode());
        assertEquals("GET /x pz ", seen.get(0));
    }

    /**
     * Payload model for getServerConfig. JsonProperty maps the server key quick_login_mode onto
     * quickLoginMode.
     */
    public static class Config {
        @com.u17173.json.JsonProperty("quick_login_mode")
        public int quickLoginMode;
    }

    @Test
    public void passportCallsParseTheirEnvelope() throws Exception {
        PassportServiceImpl passport = new PassportServiceImpl(client(base), true);
        AtomicReference<Object> out = new AtomicReference<>();
        passport.getUser(into(out, new AtomicReference<>()));
        Main.until(() -> out.get() != null);
        @SuppressWarnings("unchecked")
        PassportResult<User> user = ((Response<PassportResult<User>>) out.get()).getModel();
        assertEquals("42", user.data.id);
        assertEquals("a@b.example", user.data.email);

        // getServerConfig's converter is given no payload class: the callback parses the body itself
        AtomicReference<Object> config = new AtomicReference<>();
        passport.getServerConfig(new PassportResponseCallback<Config>() {
            @Override
            public void onWrapperSuccess(Config data) {
                config.set(data);
            }

            @Override
            public void onWrapperFail(Throwable throwable) {
                config.set(throwable);
            }
        });
        Main.until(() -> config.get() != null);
        // The config handler answers with quick_login_mode 1, which the callback must turn into
        // this field.
        assertEquals(1, ((Config) config.get()).quickLoginMode);
    }
}
