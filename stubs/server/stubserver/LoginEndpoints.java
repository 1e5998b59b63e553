// Backend stand-in: the sign-in endpoints of loginbaselibrary.net.ApiService over the "users",
// "devices" and "appUpdate" data. The password comes RSA-encrypted under a public key whose
// private half nobody has, so the oauth token call accepts a well-formed ciphertext (Base64 of
// 64 bytes, the 512-bit key's size) for a known user and says so in a header; the GQ role-list
// invoke, which carries the password's MD5, is where the password is checked.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * Serves the sign-in, captcha, registration, password-reset, open-id binding and device routes
 * over server.data, and keeps its own state in failures, codeTargets, gqCodes and gqChecked.
 * Captcha flows depend on call order: a send route issues a code through the server and records
 * the key's target in codeTargets. Pre-validate then uses up that captcha and maps a fresh
 * lastCheckKey to the same target, which register removes, so one check allows one registration.
 * The GQ public invoke likewise needs sms_verify_code, then verify_code_check, which adds the user
 * id to gqChecked, before change_pwd, which takes the id out again. Users are found by account,
 * email, phone or code-phone, and tokens from server.issueToken are read back through
 * call.userId().
 */
class LoginEndpoints implements StubServer.Endpoints {
    private StubServer server;
    /** Failed password sign-ins by user name. */
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** Captcha key, or last-check key of a checked captcha → the phone or mailbox the code went to. */
    private final Map<String, String> codeTargets = new ConcurrentHashMap<>();
    /** GQ user id → the key of the code sent to the user's phone; ids whose code was checked. */
    private final Map<String, String> gqCodes = new ConcurrentHashMap<>();
    private final Set<String> gqChecked = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("POST", "oauth/oauth/token", true, this::passwordToken);
        server.invokes.put("APP_LOGIN", this::gqLogin);
        server.route("GET", "oauth/public/send-phone-captcha", true, call -> {
            String target = call.param("internationalTelCode") + "-" + call.param("phone");
            if (user(target) == null) return Reply.ok(result(false, null, "this phone number has no account"));
            String key = server.issueCaptcha(target);
            codeTargets.put(key, target);
            JsonObject sent = result(true, null, "the code is sent");
            sent.addProperty("captchaKey", key);
            return Reply.ok(sent);
        });
        server.route("POST", "oauth/token/mobile", true, call -> {
            JsonObject user = user(codeTargets.get(String.valueOf(call.param("captchaKey"))));
            if (user == null || !str(user, "phone").equals(call.param("phone")) || !server.checkCaptcha(call.param("captchaKey"), call.param("captcha"))) {
                return Reply.ok(result(false, null, "wrong verification code"));
            }
            return token(user);
        });
        server.route("POST", "oauth/token/open", true, call -> {
            JsonObject user = openUser(call.param("provider"), call.param("open_id"));
            return user == null ? Reply.ok(result(false, "hoth.social.providerNotBindUser", "this account is not bound yet")) : token(user);
        });
        server.route("POST", "oauth/open-bind", false, call -> {
            if (openUser(call.param("provider"), call.param("open_id")) != null) {
                return Reply.ok(result(false, null, "this account is bound to another user"));
            }
            JsonObject user = userById(call.userId());
            if (!user.has("openIds")) user.add("openIds", new JsonObject());
            user.getAsJsonObject("openIds").addProperty(call.param("provider"), call.param("open_id"));
            return Reply.ok(result(true, null, null));
        });
        server.route("POST", "hitf/public/rest/invoke", true, this::gqPassword);
        server.route("GET", "hipspfm/hippius/v1/users/register-email/send-captcha", true, call -> {
            String email = call.param("email");
            if ((user(email) == null) == "password".equals(call.param("type"))) {
                return Reply.ok(StubServer.failure("captcha.email", "register".equals(call.param("type")) ? "this email has an account" : "this email has no account"));
            }
            String key = server.issueCaptcha(email);
            codeTargets.put(key, email);
            JsonObject sent = ok();
            sent.addProperty("captchaKey", key);
            sent.addProperty("message", "the code is sent");
            return Reply.ok(sent);
        });
        server.route("GET", "hipspfm/hippius/v1/users/captcha/pre-validate", true, call -> {
            String target = codeTargets.get(String.valueOf(call.param("captchaKey")));
            if (target == null || !server.checkCaptcha(call.param("captchaKey"), call.param("captcha"))) {
                return Reply.ok(StubServer.failure("captcha.wrong", "wrong verification code"));
            }
            String lastCheckKey = UUID.randomUUID().toString();
            codeTargets.put(lastCheckKey, target);
            JsonObject checked = ok();
            checked.addProperty("lastCheckKey", lastCheckKey);
            return Reply.ok(checked);
        });
        server.route("POST", "hipspfm/hippius/v1/users/register", true, call -> {
            JsonObject info = call.json();
            String account = str(info, "account");
            if (account == null || !account.equals(codeTargets.remove(String.valueOf(call.param("lastCheckKey")))) || user(account) != null) {
                return Reply.ok(StubServer.failure("register.invalid", "the code check is missing or the account exists"));
            }
            JsonArray users = server.data.getAsJsonArray("users");
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(10001 + users.size()));
            user.addProperty(account.contains("@") ? "email" : "phone", account);
            user.addProperty("internationalTelCode", str(info, "internationalTelCode"));
            user.addProperty("password", str(info, "password"));
            user.add("roles", new JsonArray());
            users.add(user);
            return Reply.ok(ok());
        });
        server.route("PUT", "iam/hzero/v1/users/reset-password/by-account", true, call -> {
            JsonObject user = user(call.param("account"));
            if (user == null || !call.param("account").equals(codeTargets.get(String.valueOf(call.param("captchaKey"))))
                    || !server.checkCaptcha(call.param("captchaKey"), call.param("captcha"))) {
                return Reply.ok(StubServer.failure("captcha.wrong", "wrong verification code"));
            }
            // The new password comes in the form body; one in the URL would sit in access logs.
            if (String.valueOf(call.exchange.getRequestURI().getRawQuery()).contains("password=")) {
                return Reply.ok(StubServer.failure("password.in.url", "the password is in the URL"));
            }
            // The data's "resetPasswordStatus", when set, is an error status (as a gateway's) instead.
            if (server.data.has("resetPasswordStatus")) return Reply.empty(server.data.get("resetPasswordStatus").getAsInt());
            user.addProperty("password", call.param("password"));
            // The data's "resetPasswordReply", when set, is the answer's body instead of none.
            return server.data.has("resetPasswordReply") ? Reply.ok(server.data.get("resetPasswordReply")) : Reply.empty(204);
        });
        server.route("GET", "hipsam/hippius/v1/(0/)?apps/checkUpdate", false, call -> Reply.ok(server.data.get("appUpdate")));
        server.route("GET", "hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice", false, call -> {
            JsonObject device = device(call.param("ime"), call.userId());
            JsonObject status = ok();
            status.addProperty("forbidden", device != null && device.has("forbidden") && device.get("forbidden").getAsBoolean());
            return Reply.ok(status);
        });
        server.route("POST", "hipsdv/hippius/v1/device/collectDevice", false, this::collectDevice);
        server.route("GET", "iam/hzero/v1/users/self", false, call -> {
            JsonObject user = userById(call.userId());
            JsonObject self = ok();
            self.addProperty("userId", "Y".equals(str(server.data.getAsJsonObject("appUpdate"), "keyEncrypt")) ? en(call.userId(), "iam") : call.userId());
            self.addProperty("realName", str(user, "realName"));
            return Reply.ok(self);
        });
    }

    private Reply passwordToken(Call call) {
        JsonObject user = user(call.param("username"));
        byte[] cipher;
        try {
            cipher = Base64.getDecoder().decode(String.valueOf(call.param("password")));
        } catch (IllegalArgumentException e) {
            cipher = new byte[0];
        }
        if (user == null || cipher.length != 64) {
            JsonObject error = StubServer.message("user name or password is wrong");
            error.addProperty("code", "login.password.error");
            error.addProperty("errorTimes", failures.merge(String.valueOf(call.param("username")), 1, Integer::sum));
            return Reply.json(400, error);
        }
        return token(user).header("X-Stub-Password-Check", "ciphertext well-formed, not decrypted (no private key)");
    }

    /** The GQ APP_LOGIN invoke: the token's user by name and password MD5, with its roles. */
    private Reply gqLogin(Call call) throws Exception {
        JsonObject params = call.json().getAsJsonObject("requestParamMap");
        JsonObject user = user(str(params, "user_name"));
        JsonObject payload = new JsonObject();
        if (user == null || !str(user, "id").equals(call.userId()) || !md5(str(user, "password")).equals(str(params, "user_password"))) {
            payload.addProperty("result", "F");
            payload.addProperty("message", "user name or password is wrong");
            return gq(payload);
        }
        JsonArray roles = user.getAsJsonArray("roles");
        JsonObject role = roles.size() > 0 ? roles.get(0).getAsJsonObject() : new JsonObject();
        payload.addProperty("result", "S");
        payload.addProperty("role_id", str(role, "code"));
        payload.addProperty("role_code", str(role, "role_code"));
        payload.addProperty("role_name", str(role, "code_name"));
        payload.addProperty("company_id", str(user, "companyId"));
        payload.addProperty("user_id", str(user, "id"));
        payload.addProperty("access_token", server.issueToken(str(user, "id")));
        payload.add("role_list", roles);
        return gq(payload);
    }

    /** The GQ public invoke: a code to the user's phone, its check, then the new password. */
    private Reply gqPassword(Call call) {
        JsonObject params = call.json().getAsJsonObject("requestParamMap");
        JsonObject user = user(str(params, "user_name"));
        String operation = str(params, "operation_type");
        JsonObject payload = new JsonObject();
        payload.addProperty("result", "F");
        if (user == null || !str(user, "phone").equals(str(params, "cell_phone"))) {
            payload.addProperty("message", "the user name and phone number do not match");
        } else if ("sms_verify_code".equals(operation)) {
            gqCodes.put(str(user, "id"), server.issueCaptcha(str(user, "phone")));
            payload.addProperty("result", "S");
            payload.addProperty("message", "the code is sent");
        } else if ("verify_code_check".equals(operation)) {
            if (server.checkCaptcha(gqCodes.get(str(user, "id")), str(params, "verify_code"))) {
                gqChecked.add(str(user, "id"));
                payload.addProperty("result", "S");
            } else {
                payload.addProperty("message", "wrong verification code");
            }
        } else if ("change_pwd".equals(operation) && gqChecked.remove(str(user, "id"))) {
            user.addProperty("password", str(params, "new_password"));
            payload.addProperty("result", "S");
        } else {
            payload.addProperty("message", "check the code first");
        }
        return gq(payload);
    }

    private Reply collectDevice(Call call) {
        JsonObject info = call.json();
        JsonObject device = device(str(info, "deviceId"), call.userId());
        JsonArray devices = BaseEndpoints.array(server, "devices");
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", "D" + (devices.size() + 1));
            device.addProperty("userId", call.userId());
            devices.add(device);
        }
        for (Map.Entry<String, JsonElement> field : info.entrySet()) device.add(field.getKey(), field.getValue());
        JsonObject reply = ok();
        reply.addProperty("deviceId", str(device, "id"));
        return Reply.ok(reply);
    }

    private Reply token(JsonObject user) {
        JsonObject token = result(true, null, null);
        token.addProperty("access_token", server.issueToken(str(user, "id")));
        token.addProperty("token_type", "bearer");
        return Reply.ok(token);
    }

    private JsonObject find(Predicate<JsonObject> test) {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (test.test(user.getAsJsonObject())) return user.getAsJsonObject();
        }
        return null;
    }

    /** The user signing in as the name: account, email, phone or "+code-phone". */
    private JsonObject user(String name) {
        return name == null ? null : find(user -> name.equals(str(user, "account")) || name.equals(str(user, "email"))
                || name.equals(str(user, "phone")) || name.equals(str(user, "internationalTelCode") + "-" + str(user, "phone")));
    }

    private JsonObject openUser(String provider, String openId) {
        return find(user -> openId != null && openId.equals(str(user.getAsJsonObject("openIds"), provider)));
    }

    private JsonObject userById(String id) {
        return find(user -> str(user, "id").equals(id));
    }

    private JsonObject device(String deviceId, String userId) {
        for (JsonElement element : BaseEndpoints.array(server, "devices")) {
            JsonObject device = element.getAsJsonObject();
            if (String.valueOf(deviceId).equals(str(device, "deviceId")) && String.valueOf(userId).equals(str(device, "userId"))) {
                return device;
            }
        }
        return null;
    }

    /** The AccessToken2/LoginCaptcha answer: success, or a code and message. */
    static JsonObject result(boolean success, String code, String message) {
        JsonObject object = StubServer.message(message);
        object.addProperty("success", success);
        object.addProperty("code", code);
        return object;
    }

    static JsonObject ok() {
        JsonObject object = new JsonObject();
        object.addProperty("failed", false);
        return object;
    }

    /** A GQ interface platform answer: status "200" and the payload as JSON text. */
    static Reply gq(JsonObject payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "200");
        reply.addProperty("payload", payload.toString());
        return Reply.ok(reply);
    }

    static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** The app's primary-key encoding (Utils.en): UTF-8 XOR the key, URL-safe Base64 without padding. */
    static String en(String value, String key) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) data[i] ^= k[i % k.length];
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }
}
