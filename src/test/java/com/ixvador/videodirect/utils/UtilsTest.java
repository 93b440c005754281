/*
 * Checks the utility classes under a plain Application, with no server or login. It covers how
 * SPUtils returns values in the type of the default, how IntentUtils copies a Bundle into extras,
 * the codes NetUtil gives for network types, and DateUtil's countdown and date formats.
 */
package com.ixvador.videodirect.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
    /**
     * Robolectric's application context, shared by the SPUtils and NetUtil calls.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesComeBackAsTheTypeOfTheDefault() {
        SPUtils.put(app, "user_id", "u1");
        SPUtils.put(app, "time7", 42);
        SPUtils.put(app, "isNet", true);
        assertEquals("u1", SPUtils.get(app, "user_id", ""));
        assertEquals(42, (int) SPUtils.get(app, "time7", 0));
        assertEquals(true, SPUtils.get(app, "isNet", false));
        // A key that was never put returns the default.
        assertEquals("", SPUtils.get(app, "mobile", ""));
    }

    @Test
    public void bundleKeysReachTheStartedScreenAsExtras() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", "c9");
        IntentUtils.startActivityWithBean(from, Activity.class, bundle);
        // Robolectric records the started intent instead of launching it, so its extras can be
        // read back.
        assertEquals("c9", shadowOf(from).getNextStartedActivity().getExtras().getString("courseId"));
    }

    @Test
    public void offlineIsOneAndCellularIsFourToSix() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives 1, EDGE on a mobile connection gives 4, and wifi gives 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(1, NetUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, NetUtil.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, NetUtil.getNetworkType(app));
    }

    @Test
    public void liveStartIsSoonWithinAMinuteElseACountdown() throws Exception {
        long now = System.currentTimeMillis();
        // 30 seconds ahead gives "1". 26 h 5 min 30 s ahead gives 1 day, 2 hours and 5 minutes,
        // with the seconds dropped.
        assertEquals("1", DateUtil.CurrentTimeDistance(now + 30 * 1000));
        assertEquals("1天2小时5分钟", DateUtil.CurrentTimeDistance(now + ((26 * 60 + 5) * 60 + 30) * 1000L));
        // Parsing and formatting round-trip the same text; the short form drops the year and the
        // seconds.
        Date date = DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss("2018-05-03 09:07:00");
        assertEquals("2018-05-03 09:07:00", DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(date));
        assertEquals("05-03 09:07", DateUtil.dateFrom_MM_dd_HH_mm(date));
    }
}
