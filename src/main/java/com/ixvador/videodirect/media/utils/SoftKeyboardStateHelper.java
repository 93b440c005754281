/*
 * Registers itself as a global-layout listener on the given root view when constructed. On every
 * layout pass it compares the root height with the visible frame. Listeners hear only transitions:
 * one call per open and one per close.
 */
package com.ixvador.videodirect.media.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出和收回：根布局可见区域比根布局矮出一截时认为键盘已弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // For example, a root of 1920 px with a visible frame of 1100 px gives a difference of
        // 820, which is passed on as the keyboard height.
        int heightDiff = activityRootView.getRootView().getHeight() - r.height();
        // 超过 100dp 的差距才算键盘，状态栏和导航栏不够这个高度
        boolean opened = heightDiff > 100 * activityRootView.getResources().getDisplayMetrics().density;
        // Comparing with the stored state fires callbacks only when the state changes, not on
        // every layout pass.
        if (opened && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * A listener added later gets no call for the current state; it hears only the next change.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
