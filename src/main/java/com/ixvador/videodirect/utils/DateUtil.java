/*
 * Converts between Date and text in the yyyy-MM-dd HH:mm:ss and MM-dd HH:mm forms, and words a
 * countdown to a start time. Each call makes its own SimpleDateFormat, so no formatter instance is
 * shared between calls.
 */
package com.ixvador.videodirect.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {
    private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static Date dateFrom_yyyy_MM_dd_HH_mm_ss(String date) throws ParseException {
        // Throws ParseException when the text does not begin with a date in the expected form.
        return new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.CHINA).parse(date);
    }

    public static String dateFrom_yyyy_MM_dd_HH_mm_ss(Date date) {
        return new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.CHINA).format(date);
    }

    public static String dateFrom_MM_dd_HH_mm(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static String getCurrentTime() {
        return dateFrom_yyyy_MM_dd_HH_mm_ss(new Date());
    }

    /**
     * 距离开始时间还有多久：不足一分钟（或已过）返回 "1"，否则如 "2天3小时5分钟"。
     */
    public static String CurrentTimeDistance(long startTime) {
        // Integer division truncates toward zero, so 90 seconds ahead gives 1 minute, and any past
        // time gives 0 or less.
        long minutes = (startTime - System.currentTimeMillis()) / (60 * 1000);
        if (minutes < 1) {
            return "1";
        }
        long days = minutes / (24 * 60);
        // Example: 1565 minutes gives days 1, hours 26 % 24 = 2 and minutes 5, so "1天2小时5分钟".
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are printed whenever a day is present, even when zero, e.g. "1天0小时5分钟".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        return sb.append(minutes % 60).append("分钟").toString();
    }
}
