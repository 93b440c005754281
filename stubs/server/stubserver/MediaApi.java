/*
 * Stand-in backend, the video and live paths: video detail and its questions, study records (recorded video
 * and phone live), live detail, watch counts, reservations ("my lives"), live comments and the phone live's
 * comment push. A pushed comment is kept in db "pushes" as {tag, message}: there is no push service here, so
 * a test or the start command hands it to the app as the push stand-in's broadcast.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handlers work on the shared db arrays (users, courses, lives, questions, studyRecords,
 * reservations, liveComments, pushes). Lists that are paged also report the unpaged count as
 * total.
 */
class MediaApi {

    static void register(StubServer s) {
        s.route("/app/videoDetail/listById", c -> {
            JsonArray data = new JsonArray();
            String videoId = c.param("videoId");
            // The course is the part of videoId before the first "-", which follows the catalogue
            // ids: "c1-2-1-w1" gives c1. An unknown course gives an empty data array.
            JsonObject course = s.first("courses", "courseId", videoId.split("-")[0]);
            if (course != null) {
                JsonObject video = new JsonObject();
                video.addProperty("videoId", videoId);
                video.addProperty("pic", course.get("picUrl").getAsString());
                data.add(video);
            }
            return StubServer.reply(0, "成功", data);
        });
        s.route("/questionAnswer/questionAnswer", c -> {
            // Questions stay in stored order here, unlike the course tab's newest-first list. Only
            // the page is converted, while total counts all of them.
            JsonArray all = s.where("questions", "courseId", c.param("courseId"));
            JsonArray data = new JsonArray();
            for (JsonElement e : StubServer.page(all, c.intParam("pageNum", 1), c.intParam("rows", 10))) {
                data.add(question(s, e.getAsJsonObject()));
            }
            return list(data, all.size());
        });
        s.route("/course/studyRecord/save", c -> {
            if (s.first("users", "user_id", c.param("createUser")) == null) {
                return StubServer.reply(1, "未登录", null);
            }
            // Every save makes a new record, even for a source that is already recorded. courseId
            // and type are added after record() has stored it, which works because the stored
            // object is the same one.
            JsonObject record = record(s, c.param("createUser"), c.param("sourceId"), c.param("fromMark"));
            record.addProperty("courseId", c.param("courseId"));
            record.addProperty("type", c.param("type"));
            return StubServer.reply(0, "成功", record.get("studyRecordId"));
        });
        s.route("/course/studyRecord/update", c -> {
            JsonObject record = s.first("studyRecords", "studyRecordId", c.param("studyRecordId"));
            if (record == null) {
                return StubServer.reply(1, "学习记录不存在", null);
            }
            // studiedTime is stored as the text that was sent, with no check of its form.
            record.addProperty("studiedTime", c.param("studiedTime"));
            return StubServer.reply(0, "成功", null);
        });
        s.route("/course/studyRecord/intoRecordDirect", c -> {
            if (s.first("users", "user_id", c.param("createUser")) == null) {
                return StubServer.reply(1, "未登录", null);
            }
            // Entering a live opens a record with no studiedTime, which quitRecordDirect later
            // closes.
            return StubServer.reply(0, "成功", record(s, c.param("createUser"), c.param("sourceId"), c.param("fromMark")).get("studyRecordId"));
        });
        s.route("/course/studyRecord/quitRecordDirect", c -> {
            JsonObject open = null;
            // The loop keeps the user's last open record for this source. After two entries
            // without a quit, with sr1 and sr2 open, sr2 is the one that gets its studiedTime.
            for (JsonElement e : s.where("studyRecords", "sourceId", c.param("sourceId"))) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("createUser").getAsString().equals(c.param("createUser")) && !r.has("studiedTime")) {
                    open = r;
                }
            }
            if (open == null) {
                return StubServer.reply(1, "没有进入直播的记录", null);
            }
            open.addProperty("studiedTime", c.param("studiedTime"));
            return StubServer.reply(0, "成功", null);
        });
        // One handler serves both live detail paths, and data is an array holding the single live.
        StubServer.Route live = c -> {
            JsonObject l = s.first("lives", "directVideoId", c.param("directVideoId"));
            if (l == null) {
                return StubServer.reply(1, "直播不存在", null);
            }
            JsonArray data = new JsonArray();
            data.add(l);
            return StubServer.reply(0, "成功", data);
        };
        s.route("/app/directVideo/rqOneport", live);
        s.route("/app/directVideo/directSelectOne", live);
        s.route("/app/directVideo/subtractWatchCount", c -> {
            JsonObject l = s.first("lives", "directVideoId", c.param("directVideoId"));
            if (l == null) {
                return StubServer.reply(1, "直播不存在", null);
            }
            // joinCount is clamped at 0, so a leave when it is already 0 keeps it at 0 instead of
            // -1.
            l.addProperty("joinCount", Math.max(0, l.get("joinCount").getAsInt() - 1));
            return StubServer.reply(0, "成功", null);
        });
        // This check answers with code 2 (not reserved) or 3 (reserved) instead of 0, and never
        // reports an error.
        s.route("/live/reservation/get/isReserve/by", c -> reservation(s, c) == null
                ? StubServer.reply(2, "未预约", null) : StubServer.reply(3, "已预约", null));
        s.route("/live/reservation/reserve", c -> {
            if (s.first("users", "user_id", c.param("userId")) == null || s.first("lives", "directVideoId", c.param("liveId")) == null) {
                return StubServer.reply(1, "预约失败", null);
            }
            // A second reservation for the same user and live is refused with code 1, so each pair
            // is stored only once.
            if (reservation(s, c) != null) {
                return StubServer.reply(1, "已添加至我的课程", null);
            }
            JsonObject r = new JsonObject();
            r.addProperty("userId", c.param("userId"));
            r.addProperty("directVideoId", c.param("liveId"));
            s.db.getAsJsonArray("reservations").add(r);
            return StubServer.reply(0, "添加成功", null);
        });
        s.route("/live/reservation/cancel/reserve", c -> {
            JsonObject r = reservation(s, c);
            if (r == null) {
                return StubServer.reply(1, "未添加至我的课程", null);
            }
            s.db.getAsJsonArray("reservations").remove(r);
            return StubServer.reply(0, "移除成功", null);
        });
        s.route("/message/directVideoComment/getCommentsByVideo", c -> {
            // Comments are stored oldest first, so they are reversed to newest first and then
            // paged.
            JsonArray all = newestFirst(s.where("liveComments", "videoId", c.param("videoId")));
            JsonArray data = new JsonArray();
            for (JsonElement e : StubServer.page(all, c.intParam("page", 1), c.intParam("rows", 10))) {
                JsonObject comment = e.getAsJsonObject();
                JsonObject user = s.first("users", "user_id", comment.get("userId").getAsString());
                JsonObject o = new JsonObject();
                // For an unknown user, the name falls back to the raw user id and the avatar is
                // added as JSON null.
                o.addProperty("create_user", user == null ? comment.get("userId").getAsString() : user.get("true_name").getAsString());
                o.add("create_user_avatar", user == null ? null : user.get("head_img"));
                o.add("create_time", comment.get("createTime"));
                o.add("content", comment.get("content"));
                data.add(o);
            }
            return list(data, all.size());
        });
        s.route("/message/directVideoComment/save", c -> {
            JsonObject comment = comment(s, c);
            return comment == null ? StubServer.reply(1, "评论失败", null) : StubServer.reply(0, "评论成功", null);
        });
        s.route("/message/directVideoComment/H5commentList", c -> {
            // The newest page is taken (four rows by default) and then reversed so it reads oldest
            // to newest. With lc1 to lc6 stored, page 1 takes lc6..lc3 and lists lc3, lc4, lc5,
            // lc6.
            JsonArray newest = StubServer.page(newestFirst(s.where("liveComments", "videoId", c.param("videoId"))),
                    c.intParam("page", 1), c.intParam("rows", 4));
            JsonArray list = new JsonArray();
            for (int i = newest.size() - 1; i >= 0; i--) {
                JsonObject o = new JsonObject();
                o.addProperty("nameContent", nameContent(s, newest.get(i).getAsJsonObject()));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("commentList", list);
            JsonObject l = s.first("lives", "directVideoId", c.param("videoId"));
            // peopleCount is 0 when no live has this videoId.
            data.addProperty("peopleCount", l == null ? 0 : l.get("joinCount").getAsInt());
            return StubServer.reply(0, "成功", data);
        });
        s.route("/message/directVideoComment/H5Push", c -> {
            // comment() has already refused an unknown live, so the lives lookup below is never
            // null.
            JsonObject comment = comment(s, c);
            if (comment == null) {
                return StubServer.reply(1, "评论失败", null);
            }
            JsonObject message = new JsonObject();
            message.addProperty("comment", nameContent(s, comment));
            message.addProperty("people", s.first("lives", "directVideoId", c.param("videoId")).get("joinCount").getAsInt());
            JsonObject push = new JsonObject();
            push.addProperty("tag", c.param("videoId"));
            // message holds the JSON text of comment and people as a string, not as a nested
            // object.
            push.addProperty("message", message.toString());
            s.db.getAsJsonArray("pushes").add(push);
            return StubServer.reply(0, "评论成功", null);
        });
    }

    /**
     * This builds a code-0 reply whose total is the full count, while data may hold only one page.
     */
    private static JsonObject list(JsonArray data, int total) {
        JsonObject o = StubServer.reply(0, "成功", data);
        o.addProperty("total", total);
        return o;
    }

    /** A question as the video's Q&A list reads it: asker, texts, reply count, where it was asked, replies. */
    private static JsonObject question(StubServer s, JsonObject q) {
        // A missing userId or courseId field makes getAsString throw. An unknown user gives a JSON
        // null name and avatar, and an unknown course gives an empty wtcc.
        JsonObject user = s.first("users", "user_id", q.get("userId").getAsString());
        JsonObject course = s.first("courses", "courseId", q.get("courseId").getAsString());
        JsonObject o = new JsonObject();
        o.add("create_time", q.get("createTime"));
        o.add("true_name", user == null ? null : user.get("true_name"));
        o.add("head_img", user == null ? null : user.get("head_img"));
        o.add("title", q.get("title"));
        o.add("content", q.get("content"));
        JsonArray answers = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answers")) {
            JsonObject answer = new JsonObject();
            answer.add("hfr", e.getAsJsonObject().get("name"));
            answer.add("hfnr", e.getAsJsonObject().get("content"));
            answers.add(answer);
        }
        // count is text such as "2条回复", and wtcc reads "来自：" plus the course name.
        o.addProperty("count", answers.size() + "条回复");
        o.addProperty("wtcc", course == null ? "" : "来自：" + course.get("name").getAsString());
        o.add("answer", answers);
        return o;
    }

    private static JsonObject record(StubServer s, String user, String sourceId, String fromMark) {
        JsonArray records = s.db.getAsJsonArray("studyRecords");
        JsonObject r = new JsonObject();
        // Ids are "sr" + (count + 1), giving "sr3" when two records exist. The record is stored
        // before it is returned, so callers can still add fields to it.
        r.addProperty("studyRecordId", "sr" + (records.size() + 1));
        r.addProperty("createUser", user);
        r.addProperty("sourceId", sourceId);
        r.addProperty("fromMark", fromMark);
        r.addProperty("createTime", now());
        records.add(r);
        return r;
    }

    private static JsonObject reservation(StubServer s, StubServer.Call c) {
        // This reads the userId and liveId parameters, which isReserve, reserve and cancel all
        // send under those names, and returns the first stored match.
        for (JsonElement e : s.where("reservations", "userId", c.param("userId"))) {
            if (e.getAsJsonObject().get("directVideoId").getAsString().equals(c.param("liveId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stores a comment from a known user on an existing live; null when either is unknown or the text empty. */
    private static JsonObject comment(StubServer s, StubServer.Call c) {
        if (c.param("content").trim().isEmpty() || s.first("users", "user_id", c.param("createUser")) == null
                || s.first("lives", "directVideoId", c.param("videoId")) == null) {
            return null;
        }
        JsonArray comments = s.db.getAsJsonArray("liveComments");
        JsonObject comment = new JsonObject();
        // Comment ids are "lc" + (count + 1). Comments are appended, which keeps them in time
        // order for newestFirst.
        comment.addProperty("commentId", "lc" + (comments.size() + 1));
        comment.addProperty("videoId", c.param("videoId"));
        comment.addProperty("userId", c.param("createUser"));
        comment.addProperty("content", c.param("content"));
        comment.addProperty("createTime", now());
        comments.add(comment);
        return comment;
    }

    private static String nameContent(StubServer s, JsonObject comment) {
        // This gives "name：content" with a full-width colon, using the user id in place of the
        // name for an unknown user.
        JsonObject user = s.first("users", "user_id", comment.get("userId").getAsString());
        return (user == null ? comment.get("userId").getAsString() : user.get("true_name").getAsString())
                + "：" + comment.get("content").getAsString();
    }

    /** The comments newest first (stored in time order). */
    private static JsonArray newestFirst(JsonArray comments) {
        // A new array is built, so the stored comments keep their order.
        JsonArray out = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            out.add(comments.get(i));
        }
        return out;
    }

    private static String now() {
        // This uses the same format as CourseApi.now: local time to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
