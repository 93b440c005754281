/*
 * Stand-in backend, the courses tab's paths: the major tree, courses by parent major or by a search text
 * (paged), a course's detail with its catalogue and the user's enrolment, enrol / cancel / progress
 * (db "schedules"), the course intro page, and the course questions: list (paged), ask, detail, reply
 * (db "questions").
 * Each course's catalogue follows the id conventions: chapters and sections "<courseId>-<chapter>-<section>",
 * coursewares "<sectionId>-w<k>" (w1 a recorded video, type "2"; w2 a micro-lesson, type "3").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each route closes over the server s and works directly on its shared db arrays, so an enrolment
 * or question saved by one handler is seen by the next request.
 */
class CourseApi {

    /**
     * Every course gets the same catalogue shape: 2 chapters × 2 sections × 2 coursewares, which
     * makes 8 coursewares. Ware w takes type WARE_TYPES[w - 1].
     */
    static final int CHAPTERS = 2;
    static final int SECTIONS = 2;
    static final String[] WARE_TYPES = {"2", "3"};

    static void register(StubServer s) {
        // The tree has two levels. Each top-level major (parentId "0") is deep-copied before its
        // children are added as secondList, so the record stored in db never gains that field.
        s.route("/course/major/majorList", c -> {
            JsonArray tree = new JsonArray();
            for (JsonElement e : s.where("majors", "parentId", "0")) {
                JsonObject major = e.getAsJsonObject().deepCopy();
                major.add("secondList", s.where("majors", "parentId", major.get("majorId").getAsString()));
                tree.add(major);
            }
            return StubServer.reply(0, "成功", tree);
        });
        s.route("/course/topCourseRecommended", c -> {
            // The handlers call isEmpty and contains directly on param results, treating an empty
            // string as a parameter that was not sent.
            String parent = c.param("parent");
            String text = c.param("searchContent");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.db.getAsJsonArray("courses")) {
                JsonObject course = e.getAsJsonObject();
                // An empty parent keeps every course. Otherwise a course is kept when parent
                // equals either its parentMajorId or its own majorId, so both a top-level id and a
                // second-level major id work as filters.
                if (!parent.isEmpty() && !parent.equals(str(course, "parentMajorId")) && !parent.equals(str(course, "majorId"))) {
                    continue;
                }
                JsonObject major = s.first("majors", "majorId", str(course, "majorId"));
                String names = str(course, "name") + " " + str(course, "majorName") + " " + (major == null ? "" : str(major, "name"));
                // The search runs over the course name, its majorName and the major record's name,
                // joined by spaces. An empty search text is contained in every string, so it
                // matches every course.
                if (names.contains(text)) {
                    found.add(course);
                }
            }
            return StubServer.reply(0, "成功", StubServer.page(found, c.intParam("page", 1), c.intParam("rows", 10)));
        });
        s.route("/course/courseSchedule/queryCourseDetail", c -> {
            JsonObject course = s.first("courses", "courseId", c.param("courseId"));
            if (course == null) {
                return StubServer.reply(1, "课程不存在", null);
            }
            // The course is copied so the generated catalogue is never written into db. The user's
            // enrolled section id travels in the reply's message, as in "c1-2-1", or "" when the
            // user has not enrolled.
            JsonObject data = course.deepCopy();
            data.add("courseDetail", outline(s, course));
            JsonObject schedule = schedule(s, c.param("userId"), c.param("courseId"));
            return StubServer.reply(0, schedule == null ? "" : str(schedule, "courseDetailId"), data);
        });
        s.route("/course/courseSchedule/save", c -> {
            String courseId = c.param("courseId");
            // Enrolment is refused for an unknown user or course, and for a second enrolment of
            // the same user in the same course, so each user has at most one schedule per course.
            if (s.first("users", "user_id", c.param("stuId")) == null || s.first("courses", "courseId", courseId) == null) {
                return StubServer.reply(1, "用户或课程不存在", null);
            }
            if (schedule(s, c.param("stuId"), courseId) != null) {
                return StubServer.reply(1, "已加入该课程", null);
            }
            // With no courseDetailId the enrolment starts at the first section: course c1 gives
            // "c1-1-1" and progress "第1章 第1节".
            String section = c.param("courseDetailId").isEmpty() ? courseId + "-1-1" : c.param("courseDetailId");
            JsonObject schedule = new JsonObject();
            schedule.addProperty("userId", c.param("stuId"));
            schedule.addProperty("courseId", courseId);
            // termId always comes from the first semester record, so db needs at least one
            // semester or get(0) throws.
            schedule.addProperty("termId", s.db.getAsJsonArray("semesters").get(0).getAsJsonObject().get("termId").getAsString());
            schedule.addProperty("courseDetailId", section);
            schedule.addProperty("progress", progress(section));
            s.db.getAsJsonArray("schedules").add(schedule);
            return StubServer.reply(0, "成功", null);
        });
        s.route("/course/courseSchedule/remove", c -> {
            JsonObject schedule = schedule(s, c.param("userId"), c.param("courseId"));
            if (schedule == null) {
                return StubServer.reply(1, "未加入该课程", null);
            }
            // JsonArray.remove drops the first element equal to the given one; because each user
            // has only one schedule per course, that is the enrolment that was found.
            s.db.getAsJsonArray("schedules").remove(schedule);
            return StubServer.reply(0, "成功", null);
        });
        s.route("/course/courseSchedule/update", c -> {
            JsonObject schedule = schedule(s, c.param("userId"), c.param("courseId"));
            String section = c.param("courseDetailId");
            // Only the prefix is checked. For course c1, section "c1-1-2" passes, while "c2-1-1"
            // is refused with the same not-enrolled message.
            if (schedule == null || !section.startsWith(c.param("courseId") + "-")) {
                return StubServer.reply(1, "未加入该课程", null);
            }
            schedule.addProperty("courseDetailId", section);
            schedule.addProperty("progress", progress(section));
            return StubServer.reply(0, "成功", progress(section));
        });
        // This returns an HTML page string rather than a JSON reply, with a plain text page when
        // the course id is unknown.
        s.route("/apppage/index.html", c -> {
            JsonObject course = s.first("courses", "courseId", c.param("courseId"));
            return course == null ? "<html><body>课程不存在</body></html>"
                    : "<html><body><h3>" + str(course, "name") + "</h3><p>" + str(course, "intro") + "</p></body></html>";
        });

        s.route("/questionAnswer/list", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.where("questions", "courseId", c.param("courseId"))) {
                found.add(e.getAsJsonObject());
            }
            // Questions are ordered newest first by comparing createTime strings. The fixed-width
            // yyyy-MM-dd HH:mm:ss form from now() sorts in time order as text.
            found.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonArray rows = new JsonArray();
            for (JsonObject q : found) {
                rows.add(question(s, q));
            }
            JsonObject reply = StubServer.reply(0, "成功", StubServer.page(rows, c.intParam("pageNum", 1), c.intParam("rows", 10)));
            // total counts all of the course's questions, while data holds only the requested
            // page.
            reply.addProperty("total", rows.size());
            return reply;
        });
        s.route("/questionAnswer/save", c -> {
            JsonObject user = s.first("users", "user_id", c.param("createUser"));
            if (user == null) {
                return StubServer.reply(1, "请先登录", null);
            }
            if (c.param("title").trim().isEmpty() || c.param("content").trim().isEmpty()) {
                return StubServer.reply(1, "标题和内容不能为空", null);
            }
            if (s.first("courses", "courseId", c.param("courseId")) == null) {
                return StubServer.reply(1, "课程不存在", null);
            }
            JsonArray questions = s.db.getAsJsonArray("questions");
            JsonObject q = new JsonObject();
            // Ids start at "q" + (count + 1) and step up until one is unused. With q1 and q3
            // stored, count 2 tries q3, finds it taken, and gives q4.
            int n = questions.size() + 1;
            while (s.first("questions", "questionId", "q" + n) != null) {
                n++;
            }
            q.addProperty("questionId", "q" + n);
            q.addProperty("courseId", c.param("courseId"));
            q.addProperty("courseDetailId", c.param("courseDetailId"));
            q.addProperty("title", c.param("title"));
            q.addProperty("content", c.param("content"));
            q.addProperty("userId", c.param("createUser"));
            q.addProperty("createTime", now());
            q.add("answers", new JsonArray());
            questions.add(q);
            return StubServer.reply(0, "成功", q.get("questionId"));
        });
        s.route("/questionAnswer/questionDetial", c -> {
            JsonArray data = new JsonArray();
            // The id parameter is read under the name questioinId. An unknown id gives an empty
            // data array, not an error code.
            JsonObject q = s.first("questions", "questionId", c.param("questioinId"));
            if (q != null) {
                JsonObject detail = question(s, q);
                detail.addProperty("content", str(q, "content"));
                // wtcc repeats the course name that question() put under name.
                detail.add("wtcc", detail.get("name"));
                JsonArray answers = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("answers")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject answer = new JsonObject();
                    answer.addProperty("hfnr", str(a, "content"));
                    answer.addProperty("hfsj", str(a, "time"));
                    answer.addProperty("hfr", str(a, "name"));
                    answers.add(answer);
                }
                detail.add("answer", answers);
                data.add(detail);
            }
            return StubServer.reply(0, "成功", data);
        });
        s.route("/questionAnswer/teacherReply", c -> {
            JsonObject user = s.first("users", "user_id", c.param("createUser"));
            JsonObject q = s.first("questions", "questionId", c.param("questioinId"));
            if (user == null || q == null || c.param("content").trim().isEmpty()) {
                return StubServer.reply(1, "回复失败", null);
            }
            JsonObject answer = new JsonObject();
            // Answer ids come from System.nanoTime() rather than a counter, and every reply is
            // stored with teacher set to false.
            answer.addProperty("answerId", "a" + System.nanoTime());
            answer.addProperty("userId", str(user, "user_id"));
            answer.addProperty("name", str(user, "true_name"));
            answer.addProperty("content", c.param("content"));
            answer.addProperty("time", now());
            answer.addProperty("teacher", false);
            q.getAsJsonArray("answers").add(answer);
            return StubServer.reply(0, "成功", null);
        });
    }

    /** The catalogue of a course: chapters, their sections, and each section's coursewares. */
    static JsonArray outline(StubServer s, JsonObject course) {
        // The catalogue is built afresh on each call from the id pattern and is never stored. For
        // example, section "c1-2-1" gets ware "c1-2-1-w1" (type "2") served at this server's url +
        // "/video/c1-2-1-w1.mp4".
        String courseId = str(course, "courseId");
        JsonArray chapters = new JsonArray();
        for (int k = 1; k <= CHAPTERS; k++) {
            JsonArray sections = new JsonArray();
            for (int m = 1; m <= SECTIONS; m++) {
                String sectionId = courseId + "-" + k + "-" + m;
                JsonArray wares = new JsonArray();
                for (int w = 1; w <= WARE_TYPES.length; w++) {
                    String wareId = sectionId + "-w" + w;
                    JsonObject ware = new JsonObject();
                    ware.addProperty("coursewareId", wareId);
                    ware.addProperty("courseVideoCoursewareId", wareId);
                    ware.addProperty("courseId", courseId);
                    // coursewareId and courseVideoCoursewareId share one value, and the name adds
                    // chapter.section, as in "Name 2.1".
                    ware.addProperty("name", str(course, "name") + " " + k + "." + m);
                    ware.addProperty("type", WARE_TYPES[w - 1]);
                    ware.addProperty("url", s.url() + "/video/" + wareId + ".mp4");
                    wares.add(ware);
                }
                JsonObject section = new JsonObject();
                section.addProperty("courseDetailId", sectionId);
                // Section 1 of every chapter is titled 基本概念 and section 2 案例练习. Chapter 1 adds 入门
                // to the course name and chapter 2 adds 进阶.
                section.addProperty("name", "第" + m + "节 " + (m == 1 ? "基本概念" : "案例练习"));
                section.add("coursewareInfoList", wares);
                sections.add(section);
            }
            JsonObject chapter = new JsonObject();
            chapter.addProperty("name", "第" + k + "章 " + str(course, "name") + (k == 1 ? "入门" : "进阶"));
            chapter.add("section", sections);
            chapters.add(chapter);
        }
        return chapters;
    }

    /** "第k章 第m节" for section id "<courseId>-k-m". */
    static String progress(String sectionId) {
        // Only the last two "-" parts are read, so a course id that itself contains "-" still
        // works: "a-b-2-1" gives "第2章 第1节". An id with fewer than two parts makes the index
        // negative and throws.
        String[] parts = sectionId.split("-");
        return "第" + parts[parts.length - 2] + "章 第" + parts[parts.length - 1] + "节";
    }

    /** The user's enrolment in a course, or null. */
    static JsonObject schedule(StubServer s, String userId, String courseId) {
        // This returns the first schedule of that user whose courseId matches; save keeps at most
        // one per user and course.
        for (JsonElement e : s.where("schedules", "userId", userId)) {
            if (str(e.getAsJsonObject(), "courseId").equals(courseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A question as the list rows read it: asker, title, source (the course), reply count, time. */
    static JsonObject question(StubServer s, JsonObject q) {
        JsonObject user = s.first("users", "user_id", str(q, "userId"));
        JsonObject course = s.first("courses", "courseId", str(q, "courseId"));
        JsonObject row = new JsonObject();
        // A missing user or course leaves head_img, true_name or name empty rather than failing.
        // count is the number of stored answers.
        row.addProperty("questioin_id", str(q, "questionId"));
        row.addProperty("create_user", str(q, "userId"));
        row.addProperty("head_img", user == null ? "" : str(user, "head_img"));
        row.addProperty("true_name", user == null ? "" : str(user, "true_name"));
        row.addProperty("title", str(q, "title"));
        row.addProperty("name", course == null ? "" : str(course, "name"));
        row.addProperty("count", q.getAsJsonArray("answers").size());
        row.addProperty("create_time", str(q, "createTime"));
        return row;
    }

    static String str(JsonObject o, String field) {
        // A missing field and a JSON null both give "", while an object or array value makes
        // getAsString throw.
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        // This uses the JVM's default time zone. The fixed-width format is what lets the question
        // list sort times as strings.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
