/*
 * ViewPager for viewing full-size images that lets paging happen only when the current
 * TouchImageView allows it. handleMotionEvent turns each event into an x and y offset from the
 * last down point. Both touch callbacks pass the event to ViewPager only when the image can scroll
 * the pager, or when it sits at an edge and the finger moves away from that edge. mCurrentView
 * must be set before any touch arrives.
 */
package com.ixvador.videodirect.custom;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvador.videodirect.custom.utils.TouchImageView;

/**
 * @描述 查看大图专属的ViewPager
 */
public class GalleryViewPager extends ViewPager {
    public TouchImageView mCurrentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    PointF last;

    private float[] handleMotionEvent(MotionEvent ev) {
        float[] result = null;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // last changes only on down, so move and up offsets are totals since the press
                // began: down at x=100, then move to x=70, gives values[0] = -30.
                last = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_UP://结束滑动
            case MotionEvent.ACTION_MOVE:
                PointF current = new PointF(ev.getX(0), ev.getY(0));
                result = new float[]{current.x - last.x, current.y - last.y};
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // Up is always passed on first, so the pager sees it even when the checks below reject
            // the event.
            super.onTouchEvent(ev);
        }
        float[] values = handleMotionEvent(ev);
        // At the right edge a negative x offset (finger moving left) pages forward, and at the
        // left edge a positive one pages back. A null offset, from down or any other action,
        // passes through at either edge.
        if (mCurrentView.pagerCanScroll())
            handled = super.onTouchEvent(ev);
        else if (values != null && mCurrentView.onRightSide
                && values[0] < 0)
            handled = super.onTouchEvent(ev);
        else if (values != null && mCurrentView.onLeftSide && values[0] > 0)
            handled = super.onTouchEvent(ev);
        else if (values == null
                && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
            handled = super.onTouchEvent(ev);
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // IllegalArgumentException from ViewPager is caught only here and in the
            // pagerCanScroll branch; the other branches let it propagate.
            try {
                super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        float[] values = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            try {
                handled = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        } else if (values != null && mCurrentView.onRightSide
                && values[0] < 0)
            handled = super.onInterceptTouchEvent(ev);
        else if (values != null && mCurrentView.onLeftSide && values[0] > 0)
            handled = super.onInterceptTouchEvent(ev);
        else if (values == null
                && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
            handled = super.onInterceptTouchEvent(ev);
        return handled;
    }
}
