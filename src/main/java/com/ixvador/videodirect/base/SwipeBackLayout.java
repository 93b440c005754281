/*
 * Lets the user drag the first child sideways with ViewDragHelper. Releasing it past one third of
 * the width finishes the hosting Activity; otherwise the child settles back to 0.
 * onInterceptTouchEvent and onTouchEvent feed touches into the helper, and computeScroll drives
 * the settle animation frame by frame. No drag can start until setDragEdge enables an edge.
 */
package com.ixvador.videodirect.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑返回：从设定的边缘拖动页面内容，松手时超过宽度的三分之一即关闭页面，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT(ViewDragHelper.EDGE_LEFT);

        final int edgeFlag;

        DragEdge(int edgeFlag) {
            this.edgeFlag = edgeFlag;
        }
    }

    private final ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Returning false means a touch inside the child never starts a drag. Only
                // onEdgeDragStarted captures the child, so a drag must begin at the enabled edge.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                dragHelper.captureChildView(getChildAt(0), pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range makes the helper treat horizontal movement as a drag.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the child between 0 and the full width. For example, with width 900, a
                // left of -40 becomes 0 and a left of 1000 becomes 900.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // This is integer division: a width of 900 gives 300, so the child must be
                // released at left 301 or more to close the page.
                if (releasedChild.getLeft() > getWidth() / 3) {
                    ((Activity) getContext()).finish();
                } else {
                    dragHelper.settleCapturedViewAt(0, 0);
                    invalidate();
                }
            }
        });
    }

    /**
     * 开启从该边缘的侧滑返回
     */
    public void setDragEdge(DragEdge dragEdge) {
        dragHelper.setEdgeTrackingEnabled(dragEdge.edgeFlag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here after the down event.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle started in onViewReleased. Invalidation is reposted
        // each frame until it reports that it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
