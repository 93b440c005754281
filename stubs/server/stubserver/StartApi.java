/*
 * Stand-in backend, the start's paths: sign-in (/login, /logout: a plain stand-in that checks the seeded
 * accounts), the page-visit record, the version record and the update file it names.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class StartApi {

    static void register(StubServer s) {
        s.route("/login", c -> {
            JsonObject user = s.first("users", "logid", c.param("loginName"));
            if (user == null || !user.get("password").getAsString().equals(c.param("password"))) {
                return StubServer.reply(201, "用户名或密码错误", null);
            }
            JsonObject data = user.deepCopy();
            data.remove("password");
            return StubServer.ok(data);
        });
        s.route("/logout", c -> StubServer.ok(null));
        s.route("/system/pvVisitRecord/save", c -> {
            JsonObject visit = new JsonObject();
            visit.addProperty("visitUrl", c.param("visitUrl"));
            visit.addProperty("createUser", c.param("createUser"));
            s.db.getAsJsonArray("visits").add(visit);
            return StubServer.ok(null);
        });
        s.route("/version/versionInfo", c -> StubServer.ok(s.db.get("version")));
        JsonObject version = s.db.getAsJsonObject("version");
        String file = version.get("url").getAsString().replace(s.url(), "");
        s.route(file, c -> ("update " + version.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8));
    }
}
