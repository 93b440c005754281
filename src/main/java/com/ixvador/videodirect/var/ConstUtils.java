/*
 * Holds the app's shared string keys and int codes as static constants. The string keys name
 * SharedPreferences entries, Intent extras and Bundle fields, and the int codes tag requests and
 * fragments so that callers can compare them by value. Nothing here has behaviour: each value
 * matters only because the writer and the reader use the same constant.
 */
package com.ixvador.videodirect.var;

public class ConstUtils {
    /**
     * SharedPreferences 键值
     */
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_NICKNAME = "extra_nickname";
    public static final String EXTRA_URLS = "extra_urls";
    public static final String EXTRA_POS = "EXTRA_POS";

    /**
     * IF_CLEAR and LOGIN_OUT are not final, so any class can reassign them at runtime and every
     * later reader then uses the new key; the other keys here are fixed at compile time.
     */
    public static String IF_CLEAR = "if_clear";
    public static String LOGIN_OUT = "login_out";
    public static final String FIRST_TIME = "IsFirstTime";
    public static final String USER_UUID = "user_uuid";

    /**
     * 页面跳转类型(web)
     */
    public static final String JUMP_MODE = "jump_mode";
    /**
     * WEB_URL holds the same text as URL further down, so both constants read and write the one
     * extra named url and can be swapped for each other.
     */
    public static final String WEB_URL = "url";

    /**
     * 请求类型
     */
    public static final int COURSE_DETAILS = 1;
    public static final int COURSE_ADD = 2;
    public static final int COURSE_REMOVE = 3;
    public static final int COURSE_UPDATE = 4;
    public static final int MSG_CENTER_LIST = 5;
    /**
     * GET_COMMENTS shares the value 1001 with FREGMENT_WORK, so the two can't both be case labels
     * in one switch, and a comparison by value can't tell them apart.
     */
    public static final int GET_COMMENTS = 1001;

    /**
     * LOGIN through SET_COM run from 2000 to 2022 with no gaps, while LOGOUT sits apart at 4001; a
     * new code must take an unused value, since any match is made on the number alone.
     */
    public static final int LOGIN = 2000;
    public static final int LOGOUT = 4001;
    public static final int GET_VERIFY_CODE = 2001;
    public static final int GET_CODE_LOGIN = 2002;
    public static final int GET_BANNER = 2003;
    public static final int GET_SCHOOL_LIST = 2004;
    public static final int GET_LIVE_VIDEO = 2005;
    public static final int GET_SCHOOL_COUNT = 2006;
    public static final int GET_DIRECT_COMMENT = 2007;
    public static final int ADD_COMMENT = 2008;
    public static final int GET_DIRECT_VIDEO = 2009;
    public static final int GET_RECOMMEND_TOP5 = 2010;
    public static final int GET_COURSE_RECOMMEND_ALL = 2011;
    public static final int GET_SELECT_RECOMMEND = 2012;
    public static final int GET_VIDEO_COMMENT = 2013;
    public static final int GET_IS_RESERVE = 2014;
    public static final int GET_CANCEL_RESERVE = 2015;
    public static final int CANCEL_RESERVE = 2016;
    public static final int GET_VERSION = 2017;
    public static final int ADD_COMMENTS = 2018;
    public static final int GET_LIVE_DETAILS = 2019;
    public static final int GET_LIVE_IN_SET = 2020;
    public static final int GET_COM = 2021;
    public static final int SET_COM = 2022;

    /**
     * The 3000 block runs from 3000 to 3016 with no gaps; SELECT_POPUP, ANSWER_RESULT and
     * COURSE_RESULT below step outside it, to 6001, 6002 and 5003.
     */
    public static final int ALL_COURSE = 3000;
    public static final int ALL_LIVE_LIST = 3001;
    public static final int MY_LIVE_LIST = 3002;
    public static final int STU_QUESTION_LIST = 3003;
    public static final int STU_QUESTION_DETAILS = 3004;
    public static final int SEND_REPLY = 3005;
    public static final int TEACHER_REPLY = 3006;
    public static final int NOT_READ_NUM = 3007;                //消息中心未读信息件数
    public static final int GET_RED_DOT = 3008;                 //获取消息中心角标数
    public static final int UPDATE_READ = 3009;                 //将未读信息标识为已读
    public static final int DELETE_MESSAGE = 3010;              //删除消息
    public static final int UPDATE_READ_ALL = 3011;             //将未读全部标识为已读取
    public static final int UPDATE_WATCH_COUNT = 3012;          //更新直播观看数
    public static final int UPDATE_PLAY_TIME = 3013;            //更新直播播放时长
    public static final int GET_ANSWER_TASK = 3014;             //根据上课计划获取作业以及答题
    public static final int GET_ANSWER_HISTORY_LIST = 3015;     //根据课程id获取历史作业列表
    public static final int GET_COURSE_DATE = 3016;             //获取所有学期日期
    public static final int SELECT_POPUP = 6001;
    public static final int ANSWER_RESULT = 6002;
    /**
     * COURSE_RESULT is 5003, one past MY_ALL_LIVE_LIST at 5002, so it continues the 5000 block
     * without a clash.
     */
    public static final int COURSE_RESULT = 5003;

    /**
     * Among the int constants here, the FREGMENT codes 1001 to 1003 overlap only GET_COMMENTS.
     */
    public static final int FREGMENT_WORK = 1001;       //直播
    public static final int FREGMENT_ADDRESS = 1002;    //所有课程
    public static final int FREGMENT_MINE = 1003;       //个人中心

    //fregment_live adapter 回传请求
    public static final int MY_FRAGMENT_LIVE = 5000;
    public static final int MY_COURSE_ITEM = 5001;
    public static final int MY_ALL_LIVE_LIST = 5002;

    /**
     * Bundle传值类型
     */
    public static final String BUNDLE_IMAGES = "bundleImage";
    public static final String BUNDLE_STRING = "bundleString";
    public static final String BUNDLE_LIST = "bundleList";
    public static final String BUNDLE_BEAN = "bundleBean";

    /*查询条件 添加*/
    public static final String INTENT_INTEGER = "intentInteger";

    /**
     * sharedPreference文件存储
     */
    public static final String FILE_NAME = "filename";

    /**
     * intent传值
     */
    public static final String TIME = "time";
    public static final String URL = "url";
    public static final String LIVE_VIDEO_CODE = "live_video_code";

    /*公共intent*/
    public static final String PUBLIC_INTENT_SERING = "intString";
    public static final String PUBLIC_INTENT_BUNDLE = "intBundle";
    public static final String ANSWER_ID = "answer_id";

    public static final String INTENT_APPROVAL_DETAILS = "approvalDetails";
    public static final String INTENT_DETAIL_DATA = "detailData";

    /*intent_pay_result*/
    public static final String INTENT_PAY_RESULT = "intent_pay_result";

    public static final String FILE_CACHE = "fileCache";

    public static final String SET_LIST = "setList";
    public static final String CONTACTS_FROM = "contacts_from";
    public static final String ACCOUNT = "account";
}
