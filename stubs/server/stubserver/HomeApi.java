/*
 * Stand-in backend, the home tab's paths: banners, partner schools (paged by page/rows when they are sent),
 * school and course totals, recommended courses, top-level majors with their five most studied courses,
 * and each partner school's page (the schoolUrl of its record).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every handler here only reads db, and every JSON reply carries code 0, so none of these paths
 * reports an error.
 */
class HomeApi {

    static void register(StubServer s) {
        // Banners are returned whole, without paging.
        s.route("/banner/getBanners", c -> list(s.db.getAsJsonArray("banners")));
        s.route("/course/school/partnerList", c -> {
            JsonArray schools = s.db.getAsJsonArray("schools");
            // The whole list is returned only when both page and rows are absent. Sending either
            // one pages it, with rows defaulting to 15 and page to 1.
            if (c.param("page").isEmpty() && c.param("rows").isEmpty()) {
                return list(schools);
            }
            return list(StubServer.page(schools, c.intParam("page", 1), c.intParam("rows", 15)));
        });
        s.route("/course/school/schoolCourseTotal", c -> {
            JsonObject total = new JsonObject();
            total.addProperty("schoolTotal", s.db.getAsJsonArray("schools").size());
            total.addProperty("courseTotal", s.db.getAsJsonArray("courses").size());
            return StubServer.reply(0, "成功", total);
        });
        s.route("/course/courseRecommendAll", c -> list(s.where("courses", "recommend", "true")));
        s.route("/course/majorCourseRecommendTop5", c -> {
            JsonArray majors = new JsonArray();
            for (JsonElement m : s.where("majors", "parentId", "0")) {
                String majorId = m.getAsJsonObject().get("majorId").getAsString();
                List<JsonElement> courses = new ArrayList<>();
                s.where("courses", "parentMajorId", majorId).forEach(courses::add);
                // Courses are sorted by onlineStudyNum in descending order and the first five are
                // kept: study counts 9, 40, 12 come out as 40, 12, 9.
                courses.sort((a, b) -> b.getAsJsonObject().get("onlineStudyNum").getAsInt()
                        - a.getAsJsonObject().get("onlineStudyNum").getAsInt());
                JsonArray top5 = new JsonArray();
                courses.stream().limit(5).forEach(top5::add);
                JsonObject major = new JsonObject();
                major.addProperty("majorId", majorId);
                major.addProperty("majorName", m.getAsJsonObject().get("name").getAsString());
                major.add("courseList", top5);
                majors.add(major);
            }
            return list(majors);
        });
        // School page routes are added once, when register runs, for the schools then in db. Each
        // path is schoolUrl with this server's url cut out, so url + "/school/a.html" becomes
        // "/school/a.html".
        for (JsonElement e : s.db.getAsJsonArray("schools")) {
            JsonObject school = e.getAsJsonObject();
            s.route(school.get("schoolUrl").getAsString().replace(s.url(), ""), c -> {
                String name = school.get("name").getAsString();
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><h1>" + name + "</h1><p>在本平台发布的课程：</p><ul>");
                // A course is listed when its orgName exactly equals the school's name.
                for (JsonElement course : s.where("courses", "orgName", name)) {
                    html.append("<li>").append(course.getAsJsonObject().get("name").getAsString()).append("</li>");
                }
                return html.append("</ul></body></html>").toString();
            });
        }
    }

    /** The list replies of the home screens (they check code 0). */
    private static JsonObject list(JsonArray data) {
        return StubServer.reply(0, "成功", data);
    }
}
