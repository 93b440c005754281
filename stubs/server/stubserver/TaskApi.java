/*
 * Stand-in backend, the homework paths (/app/student/assignment/*, /app/hishomework/assignment/*): the user's
 * unfinished and history counts, the current homework list, the questions of a homework (without their keys),
 * the submit (stores the answers, moves the homework to history), the history grouped by the day the homework
 * was set, the report (rate, time, remark, classmates in the order they handed in) and the graded questions,
 * all or wrong only. Questions with a key are graded against it when read; those without one stay ungraded.
 * The user is the one the app names in the user_id header (or parameter).
 * Data: seed-task.json, "homework" (with their questions) and "stuHomework" (one per user and homework).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TaskApi {

    static void register(StubServer s) {
        String cur = "/app/student/assignment/";
        String his = "/app/hishomework/assignment/";
        s.route(cur + "stuHwNum", c -> {
            int unfinished = 0;
            int history = 0;
            for (JsonElement e : s.where("stuHomework", "userId", user(c))) {
                if (isCurrent(s, e.getAsJsonObject())) {
                    unfinished++;
                } else {
                    history++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("unfinished", unfinished);
            data.addProperty("history", history);
            return StubServer.reply(0, "成功", data);
        });
        s.route(cur + "currentHomeworkList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.where("stuHomework", "userId", user(c))) {
                JsonObject st = e.getAsJsonObject();
                if (isCurrent(s, st)) {
                    JsonObject hw = homework(s, st);
                    JsonObject row = summary(s, hw);
                    row.addProperty("stuHwId", str(st, "stuHwId"));
                    for (String f : new String[]{"layoutTeacher", "stopTime", "predictTimes", "noticeMatters", "content"}) {
                        row.add(f, hw.get(f));
                    }
                    row.addProperty("questionSum", hw.getAsJsonArray("questions").size());
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> str(a, "stopTime").compareTo(str(b, "stopTime")));
            return StubServer.reply(0, "成功", rows);
        });
        s.route(cur + "doHomework", c -> {
            JsonObject st = s.first("stuHomework", "stuHwId", c.param("stuHwId"));
            if (st == null || !str(st, "userId").equals(user(c))) {
                return StubServer.reply(1, "作业不存在", null);
            }
            if (!isCurrent(s, st)) {
                return StubServer.reply(1, "作业已提交或已截止", null);
            }
            JsonArray questions = new JsonArray();
            for (JsonElement q : homework(s, st).getAsJsonArray("questions")) {
                JsonObject out = new JsonObject();
                for (String f : new String[]{"questionMonId", "type", "content", "options"}) {
                    out.add(f, q.getAsJsonObject().get(f));
                }
                questions.add(out);
            }
            return StubServer.reply(0, "成功", questions);
        });
        s.route(cur + "presentHomework", c -> {
            JsonObject st = mine(s, c);
            if (st == null) {
                return StubServer.reply(1, "作业不存在", null);
            }
            if (!isCurrent(s, st)) {
                return StubServer.reply(1, "作业已提交或已截止", null);
            }
            JsonObject answers = new JsonObject();
            for (JsonElement a : JsonParser.parseString(c.param("data")).getAsJsonArray()) {
                answers.add(str(a.getAsJsonObject(), "questionId"), a.getAsJsonObject().get("questionAnswer"));
            }
            st.add("answers", answers);
            st.addProperty("hwTimeSum", c.param("hwTimeSum"));
            st.addProperty("finishTime", now());
            st.addProperty("submitted", true);
            return StubServer.reply(0, "提交成功", null);
        });
        s.route(his + "historyAssignment", c -> {
            Map<String, JsonArray> days = new LinkedHashMap<>();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.where("stuHomework", "userId", user(c))) {
                if (!isCurrent(s, e.getAsJsonObject())) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> str(homework(s, b), "createTime").compareTo(str(homework(s, a), "createTime")));
            for (JsonObject st : mine) {
                JsonObject hw = homework(s, st);
                JsonObject row = summary(s, hw);
                List<Integer> graded = grades(hw, st);
                row.addProperty("userName", str(hw, "layoutTeacher"));
                row.addProperty("rightRate", rate(graded));
                row.addProperty("finishTime", str(st, "finishTime"));
                row.addProperty("isFinish", submitted(st) ? 0 : 1);
                row.addProperty("correctState", graded.isEmpty() || graded.contains(2) ? 0 : 1);
                days.computeIfAbsent(str(hw, "createTime").substring(0, 10), d -> new JsonArray()).add(row);
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("createTime", d.getKey());
                g.add("homework", d.getValue());
                groups.add(g);
            }
            return StubServer.reply(0, "成功", groups);
        });
        s.route(his + "doneAssignment", c -> {
            JsonObject st = mine(s, c);
            if (st == null) {
                return StubServer.reply(1, "作业不存在", null);
            }
            JsonObject hw = homework(s, st);
            List<Integer> graded = grades(hw, st);
            JsonObject data = new JsonObject();
            data.addProperty("homeworkName", str(hw, "homeworkName"));
            data.addProperty("finishTime", str(st, "finishTime"));
            data.addProperty("homeworkTime", submitted(st) ? str(st, "hwTimeSum") : "0");
            data.addProperty("remarks", str(st, "remarks"));
            data.addProperty("rightRate", String.valueOf(rate(graded)));
            JsonArray questions = new JsonArray();
            for (int g : graded) {
                JsonObject q = new JsonObject();
                q.addProperty("rightWrong", g);
                questions.add(q);
            }
            data.add("questions", questions);
            JsonArray students = new JsonArray();
            for (JsonObject other : handedIn(s, str(hw, "homeworkId"))) {
                JsonObject u = s.first("users", "user_id", str(other, "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("trueName", str(u, "true_name"));
                row.addProperty("headImg", str(u, "head_img"));
                row.addProperty("finishTime", str(other, "finishTime"));
                row.addProperty("num", students.size() + 1);
                students.add(row);
            }
            data.add("students", students);
            return StubServer.reply(0, "成功", data);
        });
        s.route(his + "doneQuestion", c -> {
            JsonObject st = mine(s, c);
            JsonArray out = new JsonArray();
            if (st == null || !submitted(st)) {
                return StubServer.reply(0, "作业未提交", out);
            }
            JsonObject hw = homework(s, st);
            JsonArray questions = hw.getAsJsonArray("questions");
            List<Integer> graded = grades(hw, st);
            JsonObject remarks = st.has("questionRemarks") ? st.getAsJsonObject("questionRemarks") : new JsonObject();
            for (int i = 0; i < questions.size(); i++) {
                if ("1".equals(c.param("rightWrong")) && graded.get(i) != 1) {
                    continue;
                }
                JsonObject q = questions.get(i).getAsJsonObject().deepCopy();
                String id = str(q, "questionMonId");
                q.addProperty("homeworkId", str(hw, "homeworkId"));
                q.add("myAnswer", st.getAsJsonObject("answers").has(id) ? st.getAsJsonObject("answers").get(id) : new JsonArray());
                q.addProperty("rightWrong", graded.get(i));
                q.addProperty("remarks", remarks.has(id) ? remarks.get(id).getAsString() : "");
                q.addProperty("questionNum", i + 1);
                out.add(q);
            }
            return StubServer.reply(0, "成功", out);
        });
    }

    /** The user the app names: the user_id header, else the user_id parameter. */
    private static String user(StubServer.Call c) {
        return c.header("user_id").isEmpty() ? c.param("user_id") : c.header("user_id");
    }

    /** The user's record of the homework named by the homeworkId parameter. */
    private static JsonObject mine(StubServer s, StubServer.Call c) {
        for (JsonElement e : s.where("stuHomework", "homeworkId", c.param("homeworkId"))) {
            if (str(e.getAsJsonObject(), "userId").equals(user(c))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject homework(StubServer s, JsonObject st) {
        return s.first("homework", "homeworkId", str(st, "homeworkId"));
    }

    /** Not handed in and not yet past its stop time. */
    private static boolean isCurrent(StubServer s, JsonObject st) {
        return !submitted(st) && str(homework(s, st), "stopTime").compareTo(now()) > 0;
    }

    private static boolean submitted(JsonObject st) {
        return st.has("submitted") && st.get("submitted").getAsBoolean();
    }

    /** The records handed in for a homework, in the order they were handed in. */
    private static List<JsonObject> handedIn(StubServer s, String homeworkId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.where("stuHomework", "homeworkId", homeworkId)) {
            if (submitted(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> str(a, "finishTime").compareTo(str(b, "finishTime")));
        return out;
    }

    private static JsonObject summary(StubServer s, JsonObject hw) {
        JsonObject row = new JsonObject();
        row.addProperty("homeworkId", str(hw, "homeworkId"));
        row.addProperty("homeworkName", str(hw, "homeworkName"));
        row.addProperty("submitNum", handedIn(s, str(hw, "homeworkId")).size());
        return row;
    }

    /** Per question: 0 right, 1 wrong, 2 not graded (no key); empty when nothing was handed in. */
    static List<Integer> grades(JsonObject hw, JsonObject st) {
        List<Integer> out = new ArrayList<>();
        if (!submitted(st)) {
            return out;
        }
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            List<String> key = strings(q.getAsJsonArray("answer"));
            JsonElement given = st.getAsJsonObject("answers").get(str(q, "questionMonId"));
            List<String> mine = given == null ? new ArrayList<String>() : strings(given.getAsJsonArray());
            if (key.isEmpty()) {
                out.add(2);
                continue;
            }
            if (q.get("type").getAsInt() != 4) {
                mine.removeIf(String::isEmpty);
                Collections.sort(mine);
                Collections.sort(key);
            }
            out.add(mine.equals(key) ? 0 : 1);
        }
        return out;
    }

    private static double rate(List<Integer> graded) {
        return graded.isEmpty() ? 0 : Math.round(100.0 * Collections.frequency(graded, 0) / graded.size()) / 100.0;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsString().trim());
        }
        return out;
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
