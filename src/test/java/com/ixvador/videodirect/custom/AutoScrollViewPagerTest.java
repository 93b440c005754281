/*
 * Drives an AutoScrollViewPager over three blank pages by advancing Robolectric's main looper
 * clock, checking when pages turn, that the last page wraps to the first, and that stopping halts
 * the turns.
 */
package com.ixvador.videodirect.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoScrollViewPagerTest {

    @Test
    public void turnsAPageEachIntervalWrapsAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        // Three empty Views, the smallest adapter that lets the pager move between positions 0, 1
        // and 2.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        pager.setInterval(5000L);
        pager.startAutoScroll();

        // With a 5000 ms interval: at 4000 ms there is no turn yet, page 1 arrives at 5000 ms,
        // page 2 at 10000 ms, and at 15000 ms page 2 wraps to 0 because there are only three
        // pages.
        ShadowLooper.idleMainLooper(4000, MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());

        // After stopAutoScroll, 10000 ms, two whole intervals, pass with the page still at 0.
        pager.stopAutoScroll();
        ShadowLooper.idleMainLooper(10000, MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
    }
}
