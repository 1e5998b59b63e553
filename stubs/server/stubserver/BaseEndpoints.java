// Backend stand-in: the endpoints of baselibrary.net.ApiService and com.net.ApiService.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;

/**
 * Registers five routes on the shared server. Logout drops the caller's token. The telephone-code
 * search keeps seed entries whose name plus code contains the key. Survey and push-device posts
 * append to server.data arrays, and a new device replaces entries with its deviceId.
 */
class BaseEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.route("GET", "oauth/logout", false, call -> {
            server.tokens.remove(call.token());
            return Reply.ok(new JsonObject());
        });
        server.route("GET", "hipsam/hippius/v1/telephoneCode", true, call -> {
            String key = call.param("key");
            JsonArray codes = new JsonArray();
            for (JsonElement code : server.data.getAsJsonArray("telephoneCodes")) {
                String text = code.getAsJsonObject().get("name").getAsString() + code.getAsJsonObject().get("code").getAsString();
                if (key == null || text.contains(key)) codes.add(code);
            }
            return Reply.ok(codes);
        });
        server.route("POST", "hipsst/hippius/v1/subMenuUsageSurvey/collectSubMenuSurvey", false, call -> {
            JsonObject survey = call.json();
            survey.addProperty("userId", call.userId());
            array(server, "menuSurveys").add(survey);
            return Reply.empty(200);
        });
        server.route("POST", "hipsmsg/v1/push/device", false, call -> {
            JsonObject device = call.json();
            if (!device.has("deviceId") || !device.has("pushToken")) {
                return Reply.ok(StubServer.failure("push.device.invalid", "deviceId and pushToken are required"));
            }
            device.addProperty("userId", call.userId());
            JsonArray devices = array(server, "pushDevices");
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (devices.get(i).getAsJsonObject().get("deviceId").equals(device.get("deviceId"))) devices.remove(i);
            }
            devices.add(device);
            JsonObject reply = new JsonObject();
            reply.addProperty("failed", false);
            return Reply.ok(reply);
        });
        server.route("GET", "hipsmsg/v1/appMessages/user/toAppMsgIds/([^/]+)", false, call -> {
            JsonObject recalls = server.data.getAsJsonObject("recalls");
            JsonElement ids = recalls == null ? null : recalls.get(call.path(1));
            return Reply.ok(ids == null ? new JsonArray() : ids);
        });
    }

    /** The named array of the server's data, made when missing. */
    static JsonArray array(StubServer server, String name) {
        if (!server.data.has(name)) server.data.add(name, new JsonArray());
        return server.data.getAsJsonArray(name);
    }
}
