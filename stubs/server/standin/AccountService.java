/*
 * The accounts (passport) server of the publisher-server stand-in: config, email, guest and social
 * login, register, bind and unbind, email captcha, password change and reset, token refresh and
 * logout, deletion and its cancel. Geetest results are checked for the scenes the config turns on.
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

public class AccountService implements PlatformServer.Service {
    private final PlatformServer server;
    private final Accounts accounts;

    AccountService(PlatformServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    @Override
    public boolean serves(String host) {
        return host.startsWith("accounts-api.") || host.startsWith("passport-api.");
    }

    private JSONObject config() throws Exception {
        return server.data().getJSONObject("passport").getJSONObject("config");
    }

    @Override
    public PlatformServer.Answer handle(PlatformServer.Call call) throws Exception {
        Map<String, String> p = call.params();
        String route = call.method + " " + call.path;
        JSONObject user = accounts.userOf(call);
        switch (route) {
            case "GET /v1/config":
                return Http.ok(config());
            case "POST /v1/quick/login": {
                if (!captchaPassed(p, "quick_login")) return captchaError();
                String device = p.get("device");
                String uid = accounts.links.get("device:" + device);
                if (uid == null) {
                    uid = accounts.create("quick", null).getString("uid");
                    accounts.links.put("device:" + device, uid);
                }
                return login(uid);
            }
            case "POST /v1/email/login": {
                if (!captchaPassed(p, "user_login")) return captchaError();
                JSONObject found = accounts.byEmail(p.get("email"));
                if (found == null || !p.get("password").equals(accounts.passwords.get(found.getString("uid")))) {
                    return Http.error(422, 10002, "The email or password is incorrect.");
                }
                return login(found.getString("uid"));
            }
            case "POST /v1/email/register": {
                if (!captchaPassed(p, "user_register")) return captchaError();
                if (accounts.byEmail(p.get("email")) != null) {
                    return Http.error(422, 10003, "The email has already been registered.");
                }
                JSONObject created = accounts.create("email", p.get("email"));
                accounts.passwords.put(created.getString("uid"), p.get("password"));
                return Http.ok(created);
            }
            case "POST /v1/social/google/login":
            case "POST /v1/social/facebook/login":
            case "POST /v1/social/apple/login": {
                String platform = call.path.split("/")[3];
                String socialId = socialId(platform, p.get("token"));
                if (socialId == null) {
                    return Http.error(422, 10004, "Invalid " + platform + " token.");
                }
                String uid = accounts.links.get(platform + ":" + socialId);
                if (uid == null) {
                    JSONObject created = accounts.create(platform, null);
                    uid = created.getString("uid");
                    created.getJSONObject("social").put(platform, true);
                    accounts.links.put(platform + ":" + socialId, uid);
                }
                return login(uid);
            }
            case "POST /v1/captcha/email": {
                if (!captchaPassed(p, "email_action")) return captchaError();
                if ("findPassword".equals(p.get("scenario")) && accounts.byEmail(p.get("email")) == null) {
                    return Http.error(422, 10005, "The email is not registered.");
                }
                String key = UUID.randomUUID().toString().replace("-", "");
                String code = String.valueOf(100000 + (int) (Math.random() * 900000));
                accounts.captchas.put(key, new String[]{p.get("email"), code});
                accounts.mailbox.add(p.get("email") + ": your verification code is " + code);
                System.out.println("[mail] to " + p.get("email") + ": verification code " + code);
                return Http.ok(new JSONObject().put("key", key));
            }
            case "POST /v1/user/findPassword": {
                String[] captcha = accounts.captchas.get(String.valueOf(p.get("verification_key")));
                if (captcha == null || !captcha[1].equals(p.get("verification_code"))) {
                    return Http.error(422, 10006, "The verification code is incorrect.");
                }
                accounts.captchas.remove(p.get("verification_key"));
                JSONObject found = accounts.byEmail(captcha[0]);
                accounts.passwords.put(found.getString("uid"), p.get("password"));
                return Http.ok(new JSONObject().put("username", found.getString("username")));
            }
            case "PUT /v1/auth/refresh": {
                String token = Accounts.token(call);
                String uid = accounts.expired.remove(token);
                if (uid == null) uid = accounts.tokens.remove(token);
                if (uid == null) {
                    return Http.error(401, 401, "Unauthenticated.");
                }
                return Http.ok(accounts.issueToken(uid));
            }
            case "DELETE /v1/auth/logout":
                accounts.tokens.remove(Accounts.token(call));
                return Http.ok(null);
            case "POST /v1/misc/cancelDelete": {
                for (JSONObject candidate : accounts.users.values()) {
                    if (candidate.optString("cancel_key").equals(p.get("cancel_key"))) {
                        candidate.put("is_delete", false).remove("cancel_key");
                        return Http.ok(null, "The account deletion has been cancelled.");
                    }
                }
                return Http.error(422, 10007, "Nothing to cancel.");
            }
            default:
                break;
        }
        // the rest needs a logged-in user
        if (user == null) {
            return Http.error(401, 401, "Unauthenticated.");
        }
        String uid = user.getString("uid");
        switch (route) {
            case "GET /v1/user/info":
                return Http.ok(user);
            case "POST /v1/email/bind": {
                if (accounts.byEmail(p.get("email")) != null) {
                    return Http.error(422, 10003, "The email has already been registered.");
                }
                user.put("email", p.get("email")).put("username", p.get("email"));
                accounts.passwords.put(uid, p.get("password"));
                accounts.revokeTokens(uid);
                return Http.ok(accounts.issueToken(uid));
            }
            case "POST /v1/user/changePassword":
                if (!p.get("password").equals(accounts.passwords.get(uid))) {
                    return Http.error(422, 10008, "The old password is incorrect.");
                }
                accounts.passwords.put(uid, p.get("new_password"));
                return Http.ok(null);
            case "DELETE /v1/user/delete": {
                if (!captchaPassed(p, null)) return captchaError();
                user.put("is_delete", true).put("cancel_key", UUID.randomUUID().toString().replace("-", ""));
                accounts.revokeTokens(uid);
                return Http.ok(null);
            }
            case "POST /v1/social/google/bind":
            case "POST /v1/social/facebook/bind": {
                String platform = call.path.split("/")[3];
                String socialId = socialId(platform, p.get("token"));
                if (socialId == null || accounts.links.containsKey(platform + ":" + socialId)) {
                    return Http.error(422, 10009, "The " + platform + " account cannot be bound.");
                }
                accounts.links.put(platform + ":" + socialId, uid);
                user.getJSONObject("social").put(platform, true);
                return Http.ok(null);
            }
            case "POST /v1/social/google/unbind":
            case "POST /v1/social/facebook/unbind":
            case "POST /v1/social/apple/unbind": {
                String platform = call.path.split("/")[3];
                accounts.links.entrySet().removeIf(e -> e.getKey().startsWith(platform + ":") && e.getValue().equals(uid));
                user.getJSONObject("social").put(platform, false);
                return Http.ok(null);
            }
            default:
                return Http.error(404, 404, "No such endpoint: " + route);
        }
    }

    /** A login answer, or the pending-deletion error for an account being deleted. */
    private PlatformServer.Answer login(String uid) throws Exception {
        JSONObject user = accounts.users.get(uid);
        if (user.optBoolean("is_delete")) {
            return Http.error(422, -42286, "The account is being deleted.",
                    new JSONObject().put("key", user.getString("cancel_key")));
        }
        return Http.ok(accounts.issueToken(uid));
    }

    /** The sign-in stand-ins' tokens name the account: "google-id:<client>:<account>", "facebook-token:<user>:…". */
    private static String socialId(String platform, String token) {
        // The account is read straight out of the token text, so any well-formed string passes; a
        // real Google or Apple identity token is a signed JWT whose signature must be verified,
        // and a Facebook access token is checked against Facebook's Graph API, none of which
        // happens here.
        if (token == null) {
            return null;
        }
        String[] parts = token.split(":");
        if (platform.equals("google") && token.startsWith("google-id:") && parts.length == 3) {
            return parts[2];
        }
        if (platform.equals("facebook") && token.startsWith("facebook-token:") && parts.length >= 2) {
            return parts[1];
        }
        if (platform.equals("apple") && !token.isEmpty()) {
            return token;
        }
        return null;
    }

    /** Whether the Geetest result is right, where the scene (null: always) is turned on. */
    private boolean captchaPassed(Map<String, String> p, String scene) throws Exception {
        if (scene != null && config().getJSONObject("geetest").optInt(scene) == 0) {
            return true;
        }
        String output = p.get("captcha_output");
        if (output == null || p.get("lot_number") == null || p.get("pass_token") == null) {
            return false;
        }
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((p.get("captcha_id") + p.get("lot_number") + p.get("pass_token")).getBytes(StandardCharsets.UTF_8));
        StringBuilder expected = new StringBuilder();
        for (byte b : digest) {
            expected.append(String.format("%02x", b & 0xff));
        }
        return expected.toString().equals(output);
    }

    private static PlatformServer.Answer captchaError() {
        return Http.error(422, -21001, "Please complete the security verification.");
    }
}
