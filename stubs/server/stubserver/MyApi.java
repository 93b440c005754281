/*
 * Stand-in backend, the My tab's and the message center's paths: the user's courses by semester (learning
 * record), the semesters, the user's lives (five) and all lives paged, the watch count, and the messages
 * (unread count, list paged by limit and offset, read one, read all, remove). Messages live in seed-my.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MyApi {

    static void register(StubServer s) {
        // term "0" is the current semester (the first of the list), "1" all semesters, else one termId
        s.route("/course/courseSchedule/learningRecord", c -> {
            String user = c.param("stuId");
            if (s.first("users", "user_id", user) == null) {
                return StubServer.reply(401, "请先登录", null);
            }
            String term = c.param("term");
            if (term.equals("0")) {
                term = s.db.getAsJsonArray("semesters").get(0).getAsJsonObject().get("termId").getAsString();
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("schedules", "userId", user)) {
                JsonObject schedule = e.getAsJsonObject();
                if (!term.equals("1") && !term.equals(schedule.get("termId").getAsString())) {
                    continue;
                }
                JsonObject course = s.first("courses", "courseId", schedule.get("courseId").getAsString());
                JsonObject row = new JsonObject();
                for (String f : new String[]{"courseId", "courseTypeId", "name", "picUrl", "orgName", "onlineStudyNum"}) {
                    row.addProperty(f, course.get(f).getAsString());
                }
                row.add("courseDetailId", schedule.get("courseDetailId"));
                row.add("isStudy", schedule.get("progress"));
                out.add(row);
            }
            return StubServer.reply(0, "成功", out);
        });
        s.route("/course/courseSchedule/getSemesterList", c -> StubServer.reply(0, "成功", s.db.get("semesters")));
        // the user's reserved lives, the latest reservation first, at most five
        s.route("/app/directVideo/fiveList", c -> {
            JsonArray mine = s.where("reservations", "userId", c.param("userId"));
            JsonArray out = new JsonArray();
            for (int i = mine.size() - 1; i >= 0 && out.size() < 5; i--) {
                out.add(s.first("lives", "directVideoId", mine.get(i).getAsJsonObject().get("directVideoId").getAsString()));
            }
            return StubServer.reply(0, "成功", out);
        });
        s.route("/app/directVideo/list", c -> StubServer.reply(0, "成功",
                StubServer.page(s.db.getAsJsonArray("lives"), c.intParam("pageNum", 1), c.intParam("rows", 10))));
        s.route("/app/directVideo/updateWatchCount", c -> {
            JsonObject live = s.first("lives", "directVideoId", c.param("directVideoId"));
            if (live == null) {
                return StubServer.reply(1, "直播不存在", null);
            }
            live.addProperty("joinCount", live.get("joinCount").getAsInt() + 1);
            return StubServer.reply(0, "成功", null);
        });

        s.route("/message/countNotRead", c -> {
            int n = 0;
            for (JsonObject m : messagesOf(s, c.param("receiveId"))) {
                n += m.get("isRead").getAsInt() == 1 ? 0 : 1;
            }
            return StubServer.reply(0, "成功", n);
        });
        // newest first; offset counts pages from 0, as the message center sends it
        s.route("/message/list", c -> {
            List<JsonObject> mine = messagesOf(s, c.param("receiveId"));
            mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            JsonArray all = new JsonArray();
            mine.forEach(all::add);
            return StubServer.reply(0, "成功", StubServer.page(all, c.intParam("offset", 0) + 1, c.intParam("limit", 10)));
        });
        s.route("/message/update", c -> {
            for (JsonObject m : messagesOf(s, c.param("receiveId"))) {
                if (m.get("messageId").getAsString().equals(c.param("messageId"))) {
                    m.addProperty("isRead", 1);
                    return StubServer.reply(0, "成功", null);
                }
            }
            return StubServer.reply(1, "消息不存在", null);
        });
        s.route("/message/signIsRead", c -> {
            for (JsonObject m : messagesOf(s, c.param("receiveId"))) {
                m.addProperty("isRead", 1);
            }
            return StubServer.reply(0, "成功", null);
        });
        s.route("/message/remove", c -> {
            JsonObject m = s.first("messages", "messageId", c.param("messageId"));
            if (m == null) {
                return StubServer.reply(1, "消息不存在", null);
            }
            s.db.getAsJsonArray("messages").remove(m);
            return StubServer.reply(0, "成功", null);
        });
    }

    private static List<JsonObject> messagesOf(StubServer s, String receiveId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.where("messages", "receiveId", receiveId)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }
}
