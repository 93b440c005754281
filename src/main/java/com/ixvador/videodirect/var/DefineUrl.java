/*
 * Collects the server addresses the app talks to: three base hosts, relative endpoint paths, two
 * absolute URLs and the mutable signing values. Each relative path begins with a slash and the
 * base url has no trailing slash, so joining the two by plain concatenation gives a single
 * separator. Some names share one path, such as countNotRead and getRedDot, or msgCenterList and
 * getListMessage, so editing one leaves the other at the old path.
 */
package com.ixvador.videodirect.var;

public class DefineUrl {
    /**
     * web连接
     */
    public static final String task_url = "http://task.example";

    /**
     * teacherUrl is the host that GET_CONTENT_PERSON_COUNT and GET_PUSH_CONTENT below are built
     * on; those two already carry it in full and must not be prefixed again.
     */
    public static final String teacherUrl = "http://web.example";

    //公共连接
    public static final String url = "http://api.example";

    public static final String upLoadSuggestion = "/v1/app/add_user_report";//上传意见

    public static final String upFileUrl = "/upload/oa_file";   //文件上传

    public static final String majorUrl = "/course/major/majorList"; //所有课程加载出来之专业方法

    public static final String majorDetails = "/course/courseSchedule/queryCourseDetail"; //所有课程加载出来之专业下列表详情

    public static final String upPicUrl = "/upload/oa_pic"; //图片上传

    //签名参数
    public static String loginName = ""; //登录名
    /**
     * None of these signing fields is final. ParamUtils.getAESBaseParams concatenates loginName,
     * appId, appKey and md5Key into its sign on every call, and getAESParams derives its AES key
     * from aesKey, so a value assigned at runtime applies from the next signed request on.
     */
    public static String md5Key = "YOUR_MD5_KEY";

    public static String appId = "YOUR_APP_ID";

    public static String appKey = "YOUR_APP_KEY";
    public static String aesKey = "YOUR_AES_KEY";

    /**
     ** 接口连接
     */
    //登录
    public static final String login = "/login";
    //手机号登陆
    public static final String modelLogin = "/mobileCodeLogin";
    //获取短信
    public static final String getCode = "/getMobileCode";
    //退出
    public static final String logout = "/logout";
    //轮播图
    public static final String getBanner = "/banner/getBanners";
    //获取直播课程
    public static final String getLiveVideo = "/app/directVideo/rqOneport";
    //获取所有合作伙伴
    public static final String getSchoolList = "/course/school/partnerList";
    //根据合作伙伴查询对应的在线课程
    public static final String getSchoolCount = "/course/school/schoolCourseTotal";
    //更新观看视频人数
    public static final String setWatchCount = "/app/directVideo/updateWatchCount";
    //获取我的预约列表
    public static final String getMyLiveList = "/app/directVideo/fiveList";
    //发表评论
    public static final String addComment = "/message/directVideoComment/save";
    //根据直播课获取评论
    public static final String getDirectComment = "/message/directVideoComment/getCommentsByVideo";
    //根据课程查询直播课
    public static final String getDirectVideo = "/app/videoDetail/listById";
    //根据专业查询重点推荐
    public static final String getRecommendTop5 = "/course/majorCourseRecommendTop5";
    //查询推荐专题
    public static final String getHomeCourseAll = "/course/courseRecommendAll";
    //查询所有专业-推荐5个
    public static final String courseRecommend = "/course/topCourseRecommended";
    //根据课程id查询直播
    public static final String getDirectVideoList = "/app/directVideo/recordVideoList";
    //获取及时问答
    public static final String getDirectVideoQuestionAnswer = "/questionAnswer/questionAnswer";
    //预约
    public static final String setAddReserve = "/live/reservation/reserve";
    //查询已预约
    public static final String getIsReserve = "/live/reservation/get/isReserve/by";
    //取消预约
    public static final String setCancelReserve = "/live/reservation/cancel/reserve";
    //更新消息
    public static final String updateMessage = "/message/update";
    //获取版本
    public static final String getVersion = "/version/versionInfo";
    //评价直播视频
    public static final String H5COMMENT = "/message/directVideoComment/H5Push";
    //获取所有直播
    public static final String getAllLiveList = "/app/directVideo/list";
    //保存学习记录
    public static final String ADDFINDRECORD = "/course/studyRecord/save";
    //减少观看视频人数
    public static final String UPDATE_WATCH = "/app/directVideo/subtractWatchCount";
    //获取学期列表
    public static final String ALLCOURSEDATE = "/course/courseSchedule/getSemesterList";
    //进入回看记录
    public static final String  INSET = "/course/studyRecord/intoRecordDirect";
    //退出回看记录
    public static final String OUTSET = "/course/studyRecord/quitRecordDirect";
    //更新直播回看时长
    public static final String  UPDATETIMEOFPLAY = "/course/studyRecord/update";
    //未读消息数量
    public static final String countNotRead = "/message/countNotRead";
    //保存访问记录
    public static final String PVVISITRECORD = "/system/pvVisitRecord/save";
    //学习记录
    public static final String getAllCourse = "/course/courseSchedule/learningRecord";
    //直播详情
    public static final String  LIVEDETAIL = "/app/directVideo/directSelectOne";
    //课程删除
    public static final String courseRemove = "/course/courseSchedule/remove";
    //更新课程
    public static final String courseUpdate = "/course/courseSchedule/update";
    //添加课程
    public static final String courseAdd = "/course/courseSchedule/save";

    /**
     **旧版接口------------------------------------------------------------------
     */
    //获取我的提问列表
    public static final String stuQuestionList = "/questionAnswer/list";
    //获取我的问题详情
    public static final String getQuestionDetails = "/questionAnswer/questionDetial";
    //发送回复
    public static final String sendReply = "/questionAnswer/save";
    //教师回复
    public static final String teacherReply = "/questionAnswer/teacherReply";
    //获取红点
    public static final String getRedDot = "/message/countNotRead";
    //获取消息中心列表
    public static final String msgCenterList = "/message/list";
    //获取消息中心列表
    public static final String getListMessage = "/message/list";
    //删除消息
    public static final String deleteMessage = "/message/remove";
    //全部标记为已读
    public static final String updateAllMessage = "/message/signIsRead";

    // 任务平台---------------------------获取当前上课计划API URL Constants
    public static final String TASK_CUR_LIST = "/app/student/assignment/currentHomeworkList";
    // 任务平台---------------------------根据课程获取已结束作业API URL Constants
    public static final String GET_TASK_REPORT = "/app/hishomework/assignment/doneAssignment";
    // 任务平台---------------------------根据作业获取答题情况API URL Constants
    public static final String GET_HISTORY_ANALYSIS = "/app/hishomework/assignment/doneQuestion";
    // 任务平台---------------------------根据上课课程id获取待答和答过作业列表API URL Constants
    public static final String GET_ANSWER_TASK = "/app/student/assignment/doHomework";
    // 任务平台---------------------------根据课程获取历史作业列表API URL Constants
    public static final String GET_ANSWER_HISTORY_LIST = "/app/hishomework/assignment/historyAssignment";
    // 任务平台---------------------------提交作业
    public static final String UP_TASK = "/app/student/assignment/presentHomework";

    /**
     * An absolute URL on the teacherUrl host rather than a path, so it is used as it stands and
     * not appended to url.
     */
    public static final String GET_CONTENT_PERSON_COUNT = "http://web.example/message/directVideoComment/H5commentList";
    // 任务平台---------------------------未答作业总数
    public static final String TASK_COUNT = "/app/student/assignment/stuHwNum";

    /**
     * Equals teacherUrl followed by the H5COMMENT path, so it reaches on the teacherUrl host the
     * same path that H5COMMENT names relative to url.
     */
    public static final String GET_PUSH_CONTENT = "http://web.example/message/directVideoComment/H5Push";

}
