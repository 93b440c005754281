/*
 * Holds preference and Bundle keys, response texts, paging numbers, cache directory paths and
 * signing templates.
 */
package com.ixvador.videodirect.var;

import android.os.Environment;

import com.ixvador.videodirect.HuatecApplication;

import java.io.File;

public class SystemContent {
    /**
     * SharedPreferences 键值
     */
    public static final String IS_NET_4G = "isNet";
    public static final String GUIDE_PAGE = "guidePage";
    public static final String USER_INFO = "userInfo";

    /**
     * Bundle传值类型
     */
    public static final String BUNDLE_TITLE = "bundle_title";
    public static final String BUNDLE_URL = "bundle_url";

    /**
     * 请求返回
     */
    public static final String RESPONSE_SUCCESS = "请求成功";
    public static final String RESPONSE_FAILURE = "请求失败";

    /**
     * 请求参数
     */
    public static final int EACH_ROW_NO = 20;        //规定每页显示行数
    public static final int REQUEST_PICK = 5;
    public static final int ANSWER_TIME = 1000;

    /**
     * 资源文件地址
     */
    public static final String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Computed once, when the class is first initialised, so HuatecApplication.packageName must
     * already hold its value by then. With storage root /sdcard and package p it gives
     * /sdcard/Android/data/p/cache, and IMG_CACHE_PATH adds /imgs/.
     */
    public static final String CACHE_PATH = SD_CARD.concat(File.separator + "Android/data" + File.separator + HuatecApplication.packageName + File.separator + "cache");
    public static final String IMG_CACHE_PATH = CACHE_PATH.concat(File.separator + "imgs" + File.separator);

    /**
     * 签名内容
     */
    public static final String SIGN_SRC = "UserID=%1$s&PSW=%2$s&Timestamp=%3$s&ID=oa_pic";
    /**
     * A String.format template with positional slots for user id, password and timestamp; for
     * example, u, p and 9 give UserID=u&PSW=p&Timestamp=9&ID=oa_file.
     */
    public static final String FILE_SRC = "UserID=%1$s&PSW=%2$s&Timestamp=%3$s&ID=oa_file";

    public static final int FILE_LIMIT = 10;

}
