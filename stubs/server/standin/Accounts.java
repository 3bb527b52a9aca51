/*
 * The accounts of the publisher-server stand-in, shared by the passport and game-server services:
 * users, their passwords and social links, tokens, email captchas and pending deletions. Each user
 * is kept as the JSON that the servers answer with.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Accounts {
    private final AtomicLong nextUid = new AtomicLong(100001);
    /** uid to user JSON. */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** "device:…", "google:…", "facebook:…" or "apple:…" to uid. */
    final Map<String, String> links = new ConcurrentHashMap<>();
    /** access token to uid, for live tokens. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** access tokens that have expired but may still be refreshed. */
    final Map<String, String> expired = new ConcurrentHashMap<>();
    /** captcha key to {email, code}. */
    final Map<String, String[]> captchas = new ConcurrentHashMap<>();
    /** Every email sent, as "to: text". */
    public final List<String> mailbox = new CopyOnWriteArrayList<>();

    synchronized JSONObject create(String type, String email) throws JSONException {
        String uid = String.valueOf(nextUid.getAndIncrement());
        JSONObject user = new JSONObject()
                .put("uid", uid)
                .put("username", email != null ? email : "guest" + uid)
                .put("type", type)
                .put("email", email == null ? "" : email)
                .put("mobile", "")
                .put("ai", "ai" + uid)
                .put("is_real_name", 0)
                .put("is_delete", false)
                .put("social", new JSONObject().put("facebook", false).put("google", false).put("apple", false));
        users.put(uid, user);
        return user;
    }

    JSONObject byEmail(String email) {
        for (JSONObject user : users.values()) {
            if (email != null && email.equalsIgnoreCase(user.optString("email"))) {
                return user;
            }
        }
        return null;
    }

    /** A new Bearer token for the user, in the passport Login shape. */
    JSONObject issueToken(String uid) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return new JSONObject().put("token_type", "Bearer").put("access_token", token).put("expires_in", 7200);
    }

    /** The user of a live "Bearer token" header, or null. */
    JSONObject userOf(PlatformServer.Call call) {
        String uid = tokens.get(token(call));
        return uid == null ? null : users.get(uid);
    }

    static String token(PlatformServer.Call call) {
        String header = call.header("Authorization");
        if (header == null) {
            return "";
        }
        return header.startsWith("Bearer ") ? header.substring(7) : header;
    }

    /** Makes a user's live tokens expire, as time would. */
    public void expireTokens(String uid) {
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(uid)) {
                expired.put(entry.getKey(), uid);
                tokens.remove(entry.getKey());
            }
        }
    }

    void revokeTokens(String uid) {
        tokens.values().removeIf(uid::equals);
        expired.values().removeIf(uid::equals);
    }

    /** The uid of the user registered with this email, or of the first user of a type. */
    public String uid(String emailOrType) {
        for (JSONObject user : users.values()) {
            if (emailOrType.equalsIgnoreCase(user.optString("email")) || emailOrType.equals(user.optString("type"))) {
                return user.optString("uid");
            }
        }
        return null;
    }

    public JSONObject user(String uid) {
        return users.get(uid);
    }

    public String passwordOf(String uid) {
        return passwords.get(uid);
    }

    /** The code of the last captcha email sent to the address. */
    public String lastCode(String email) {
        String code = null;
        for (String[] captcha : captchas.values()) {
            if (captcha[0].equalsIgnoreCase(email)) {
                code = captcha[1];
            }
        }
        return code;
    }
}
