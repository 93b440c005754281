/*
 * Gson target for the course-detail reply. The top level holds code, msg and data, and data nests
 * a three-level catalogue: chapters (CourseDetails) hold sections (SectionBean), which hold
 * courseware entries. Fields are filled by reflection and have only getters, so instances are
 * read-only after parsing. Any key missing from the JSON leaves its field null or 0, the nested
 * lists included.
 */
package com.ixvador.videodirect.ui.boutique.bean;

import java.util.List;

/**
 * 课程详情（queryCourseDetail）：msg 为空表示未报读；data 为课程信息和章 → 节 → 课件的目录。
 */
public class CourseDetailsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String orgName;
        private String teacherName;
        private String picUrl;
        private String courseTypeId;
        /**
         * Null when the reply has no chapters; CourseWareFragment checks for this before adding
         * the chapters to its list.
         */
        private List<CourseDetails> courseDetail;

        public String getName() {
            return name;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getCourseTypeId() {
            return courseTypeId;
        }

        public List<CourseDetails> getCourseDetail() {
            return courseDetail;
        }
    }

    /**
     * 章
     */
    public static class CourseDetails {
        private String name;
        private List<SectionBean> section;

        public String getName() {
            return name;
        }

        public List<SectionBean> getSection() {
            return section;
        }
    }

    /**
     * 节
     */
    public static class SectionBean {
        private String name;
        /**
         * The first section of the first chapter supplies the default section id in CourseEvent. A
         * clicked section's id is posted as learning progress.
         */
        private String courseDetailId;
        private List<CourseWareInfoList> coursewareInfoList;

        public String getName() {
            return name;
        }

        public String getCourseDetailId() {
            return courseDetailId;
        }

        public List<CourseWareInfoList> getCoursewareInfoList() {
            return coursewareInfoList;
        }
    }

    /**
     * 课件：type 2 录播，3 微课，5 课件
     */
    public static class CourseWareInfoList {
        private String name;
        private String url;
        /**
         * Kept as a String, so checks against the numeric codes in the class note have to compare
         * strings, for example "2" for a recorded lesson.
         */
        private String type;
        private String courseId;
        private String coursewareId;
        private String courseVideoCoursewareId;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCoursewareId() {
            return coursewareId;
        }

        public String getCourseVideoCoursewareId() {
            return courseVideoCoursewareId;
        }
    }
}
