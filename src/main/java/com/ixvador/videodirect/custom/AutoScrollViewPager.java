/*
 * Runs scrollTask on a main-thread handler. Each run advances one page and reposts itself, so
 * paging continues until stopAutoScroll removes the task.
 */
package com.ixvador.videodirect.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With fewer than two pages nothing moves, but the task still reposts, so it keeps checking
     * until the adapter has more pages. With 3 pages the order is 0, 1, 2, 0.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // next equal to the page count wraps to 0. For example, on page 2 of 3, next is 3,
                // so the pager returns to 0.
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        // The new interval takes effect at the next repost, because run reads the field each time.
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing any pending copy first keeps two copies from running, which would double the
        // paging rate.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }
}
