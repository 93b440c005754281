/*
 * Zooms and pans by changing the view's own scale and translation properties. The
 * ScaleGestureDetector keeps the scale between 1 and 3, and single-finger moves pan. moveBy clamps
 * the translation so the scaled image still covers the view, and it updates the edge flags that
 * the pager reads.
 */
package com.ixvador.videodirect.custom.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片（查看大图，配合 GalleryViewPager）。
 * 未放大时翻页不受限制（pagerCanScroll）；放大后图片拖到左边缘时 onLeftSide、拖到右边缘时 onRightSide 为 true，
 * 此时才把向该方向的滑动交给 ViewPager 翻页。
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 3f;

    public boolean onLeftSide = true;
    public boolean onRightSide = true;

    private float scale = 1f;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, scale 2.5 times factor 1.4 gives 3.5, which is clamped to 3;
                // shrinking stops at 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                // After a zoom the limits change, so the current translation is clamped again.
                // Zooming back to 1 returns the translation to 0.
                moveBy(0, 0);
                return true;
            }
        });
    }

    public boolean pagerCanScroll() {
        // An exact float comparison works here because zooming out always clamps to exactly 1f.
        return scale == 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Raw coordinates: the view's own coordinates move with its scale and translation.
        float x = event.getRawX();
        float y = event.getRawY();
        // Panning needs a single pointer and no active pinch, so the fingers of a pinch do not
        // also move the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            moveBy(x - lastX, y - lastY);
        }
        // The last point is updated on every event, including down, so the first move delta is
        // measured from where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Moves the zoomed image, keeping its edges outside the view's bounds.
     */
    private void moveBy(float dx, float dy) {
        // Scaling about the centre makes each side overflow by (scale - 1) * size / 2. A 1080 px
        // wide view at scale 2 can shift 540 px either way.
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        float tx = Math.max(-maxX, Math.min(getTranslationX() + dx, maxX));
        setTranslationX(tx);
        setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + dy, maxY)));
        // At scale 1 both limits are 0, so both flags become true and the pager can turn pages in
        // either direction.
        onLeftSide = tx >= maxX;
        onRightSide = tx <= -maxX;
    }
}
