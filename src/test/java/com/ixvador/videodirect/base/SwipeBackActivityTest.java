/*
 * Checks that a SwipeBackActivity closes only on a drag that starts at the left edge and travels
 * far enough, using a bare screen under the plain Android Application.
 */
package com.ixvador.videodirect.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackActivityTest {

    /**
     * Minimal screen with a one-line layout and left-edge dragging, so the result depends on
     * nothing else in the app.
     */
    public static class Card extends SwipeBackActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(android.R.layout.simple_list_item_1);
            setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        }
    }

    /**
     * Sends a down, a move every 10 px from fromX toward toX at y=100, then an up at toX; all
     * events share one timestamp.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (float x = fromX; x < toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void onlyALongSwipeFromTheLeftEdgeFinishesTheScreen() {
        Card card = Robolectric.buildActivity(Card.class).setup().get();
        View layout = ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0);
        int width = layout.getWidth();

        // Neither drag finishes the screen: the first starts mid-screen rather than at the edge,
        // and the second starts at x=2 but stops at a fifth of the width.
        drag(layout, width / 2f, width * 0.9f);
        drag(layout, 2, width / 5f);
        assertFalse(card.isFinishing());

        // The same edge start carried to 60% of the width does finish the screen.
        drag(layout, 2, width * 0.6f);
        assertTrue(card.isFinishing());
    }
}
