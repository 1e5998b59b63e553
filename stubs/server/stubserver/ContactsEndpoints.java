// Backend stand-in: the endpoints of contacts.net.ApiService over the "employees" and "users" data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

import stubserver.StubServer.Reply;

/**
 * Answers contact lookups and the GQ password change from the seed's users and employees arrays.
 * userInfo copies three fields of the user with the given id. tenantUserInfos returns deep copies
 * of the employees matched by the first key given, among userId, tenantUserId and employeeNum. The
 * password change writes into the stored user object, so later calls see the new password.
 */
class ContactsEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.route("GET", "hipspfm/hippius/v1/contact(/0)?/userInfo", false, call -> {
            JsonObject user = user(server, call.param("userId"));
            if (user == null) return Reply.ok(StubServer.failure("user.not.found", "User not found"));
            JsonObject info = new JsonObject();
            info.add("userId", user.get("id"));
            info.add("realName", user.get("realName"));
            info.add("email", user.get("email"));
            return Reply.ok(info);
        });
        // A person is found by app user, by tenant user (the same in all their tenants), or by
        // employee number within a tenant.
        server.route("GET", "hipspfm/hippius/v1/contact(/0)?/tenantUserInfos", false, call -> {
            String userId = call.param("userId");
            String tenantUserId = call.param("tenantUserId");
            String employeeNum = call.param("employeeNum");
            String tenantId = call.param("tenantId");
            JsonArray found = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("employees")) {
                JsonObject employee = element.getAsJsonObject();
                boolean match = userId != null ? userId.equals(string(employee, "userId"))
                        : tenantUserId != null ? tenantUserId.equals(string(employee, "tenantUserId"))
                        : employeeNum != null && employeeNum.equals(string(employee, "employeeNum"))
                        && (tenantId == null || tenantId.equals(string(employee, "tenantId")));
                if (match) found.add(employee.deepCopy());
            }
            return Reply.ok(found);
        });
        // GQ change password: the GQ token must belong to user_id and the old password must match.
        server.invokes.put("APP_UPDATE_PASSWORD", call -> {
            JsonObject params = call.json().getAsJsonObject("requestParamMap");
            String userId = string(params, "user_id");
            JsonObject user = user(server, userId);
            JsonObject result = new JsonObject();
            if (user == null || !userId.equals(server.tokens.get(string(params, "access_token")))) {
                result.addProperty("result", "E");
                result.addProperty("message", "Not signed in");
            } else if (!Objects.equals(string(user, "password"), string(params, "old_password"))) {
                result.addProperty("result", "E");
                result.addProperty("message", "The current password is wrong");
            } else {
                user.addProperty("password", string(params, "new_password"));
                result.addProperty("result", "S");
                result.addProperty("message", "Password changed");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "200");
            reply.addProperty("payload", result.toString());
            return Reply.ok(reply);
        });
    }

    private static JsonObject user(StubServer server, String id) {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) return user.getAsJsonObject();
        }
        return null;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
