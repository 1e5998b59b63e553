// Backend stand-in: the app center's endpoints (applications.net.ApiService) over the
// organizations, apps, banners, ads and unread counts of the data, the offline app packages,
// zipped from the files of each app, and the file service's pictures (files/ beside this file).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.Reply;

class AppEndpoints implements StubServer.Endpoints {
    private static final String V1 = "hipsam/hippius/v1/";

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("GET", V1 + "organizations", false, call -> {
            JsonArray organizations = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("organizations")) {
                JsonObject org = element.getAsJsonObject();
                if (!isMember(org, call.userId())) continue;
                JsonObject out = new JsonObject();
                out.add("organizationId", org.get("organizationId"));
                out.add("corpName", org.get("corpName"));
                out.addProperty("masterFlag", org.get("organizationId").equals(masters().get(call.userId())) ? 1 : 0);
                organizations.add(out);
            }
            return Reply.ok(organizations);
        });
        server.route("PUT", V1 + "organizations/([^/]+)/master", false, call -> {
            if (organization(call.path(1), call.userId()) == null) return forbidden();
            masters().addProperty(call.userId(), call.path(1));
            return Reply.empty(200);
        });
        server.route("GET", V1 + "([^/]+)/subMenus", false, call -> {
            JsonObject org = organization(call.path(1), call.userId());
            if (org == null) return forbidden();
            JsonObject menus = new JsonObject();
            menus.add("all", apps(org.getAsJsonArray("subMenus")));
            menus.add("common", apps(org.getAsJsonArray("common")));
            menus.add("shortcut", apps(org.getAsJsonArray("shortcut")));
            return Reply.ok(menus);
        });
        server.route("GET", V1 + "([^/]+)/subMenus/maintenance", false, call -> {
            JsonObject org = organization(call.path(1), call.userId());
            if (org == null) return forbidden();
            JsonArray infos = new JsonArray();
            for (JsonElement id : org.getAsJsonArray("subMenus")) {
                JsonObject app = app(id.getAsString());
                if (!app.has("maintenanceDescribe")) continue;
                JsonObject info = new JsonObject();
                info.add("menuId", id);
                info.add("maintenanceDescribe", app.get("maintenanceDescribe"));
                infos.add(info);
            }
            JsonObject list = new JsonObject();
            list.add("maintenanceInfoList", infos);
            return Reply.ok(list);
        });
        server.route("GET", "hipsmsg/hippius/v1/([^/]+)/menuUnReadNum", false, call -> {
            JsonObject org = organization(call.path(1), call.userId());
            if (org == null) return forbidden();
            JsonArray unRead = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("menuUnread")) {
                JsonObject info = element.getAsJsonObject();
                if (info.get("userId").getAsString().equals(call.userId()) && org.getAsJsonArray("subMenus").contains(info.get("menuId"))) {
                    unRead.add(info);
                }
            }
            return Reply.ok(unRead);
        });
        server.route("GET", V1 + "([^/]+)/banners", false, call -> ofOrganization(call, "banners", "tenantId"));
        server.route("GET", V1 + "([^/]+)/ads", false, call -> ofOrganization(call, "ads", "organizationId"));
        server.route("GET", V1 + "([^/]+)/theme", false, call -> {
            JsonObject org = organization(call.path(1), call.userId());
            if (org == null) return forbidden();
            JsonObject theme = org.has("theme") ? org.getAsJsonObject("theme").deepCopy() : new JsonObject();
            theme.addProperty("success", org.has("theme"));
            return Reply.ok(theme);
        });
        server.route("GET", "hfle/v1/files/submenu/([^/]+)\\.zip", false, call -> {
            JsonObject app = app(call.path(1));
            if (app == null || !app.has("files")) return Reply.json(404, StubServer.message("no package"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, JsonElement> file : app.getAsJsonObject("files").entrySet()) {
                    zip.putNextEntry(new ZipEntry(file.getKey()));
                    zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return new Reply(200, "application/zip", bytes.toByteArray());
        });
        // The file service: the stored picture that url names, for a known access_token.
        server.route("GET", "hfle/v1/(?:[^/]+/)?files/redirect-url", false, call -> picture(call.param("url")));
        // Absolute picture URLs of the data (their host replaced by the app's base URL setting).
        server.route("GET", "(.+\\.(?:png|gif))", true, call -> picture(call.path(1)));
    }

    private static Reply picture(String name) throws IOException {
        try (InputStream in = AppEndpoints.class.getResourceAsStream("files/" + name)) {
            if (in == null) return Reply.json(404, StubServer.message("no file " + name));
            return new Reply(200, name.endsWith(".gif") ? "image/gif" : "image/png", in.readAllBytes());
        }
    }

    private boolean isMember(JsonObject org, String userId) {
        return org.getAsJsonArray("members").contains(new JsonPrimitive(userId));
    }

    private JsonObject masters() {
        return server.data.getAsJsonObject("masterOrganizations");
    }

    /** The organization when the user belongs to it, else null. */
    private JsonObject organization(String id, String userId) {
        for (JsonElement element : server.data.getAsJsonArray("organizations")) {
            JsonObject org = element.getAsJsonObject();
            if (org.get("organizationId").getAsString().equals(id)) return isMember(org, userId) ? org : null;
        }
        return null;
    }

    private JsonObject app(String menuId) {
        for (JsonElement element : server.data.getAsJsonArray("subMenus")) {
            if (element.getAsJsonObject().get("menuId").getAsString().equals(menuId)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The apps named by the ids, without the files of their packages. */
    private JsonArray apps(JsonArray ids) {
        JsonArray apps = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject app = app(id.getAsString()).deepCopy();
            app.remove("files");
            apps.add(app);
        }
        return apps;
    }

    private Reply ofOrganization(StubServer.Call call, String name, String key) {
        if (organization(call.path(1), call.userId()) == null) return forbidden();
        JsonArray items = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray(name)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(call.path(1))) items.add(element);
        }
        return Reply.ok(items);
    }

    private static Reply forbidden() {
        return Reply.json(403, StubServer.failure("organization.forbidden", "not a member of this organization"));
    }
}
