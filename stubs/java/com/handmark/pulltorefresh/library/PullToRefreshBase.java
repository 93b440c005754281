package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (the library is served by no registry here).
 * A vertical layout around the refreshable view that the subclass creates, built from XML layouts.
 * A drag down while that view is at its top, or up while it is at its end, past the touch slop, starts
 * a refresh when the mode allows that end: the listener is called once, and the label line above the
 * view shows the last-updated label until onRefreshComplete. Children given in XML go into the
 * refreshable view. The mode comes from the ptrMode attribute (stubs/res), by default PULL_FROM_START.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The ordinal is the ptrMode value: bit 1 allows a pull from the start, bit 2 from the end. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allows(boolean fromStart) {
            return (ordinal() & (fromStart ? 1 : 2)) != 0;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** What getLoadingLayoutProxy hands out: the text shown while refreshing. */
    public interface LoadingLayoutProxy {
        void setLastUpdatedLabel(CharSequence label);
    }

    private final T refreshableView;
    private final TextView label;
    private final int touchSlop;
    private Mode mode;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean pulling;
    private boolean pullFromStart;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        super.addView(label, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** The view to refresh, made with this layout's XML attributes (a list's divider, a grid's columns). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return label::setText;
    }

    /**
     * The label is hidden at once, whereas the library scrolls its loading layout back out of
     * sight.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        label.setVisibility(GONE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the gesture when the refreshable view takes no touches (an empty scroll view).
        return track(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Follows one gesture; true once it has become a pull, whose release starts the refresh. */
    private boolean track(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any drag past the touch slop counts as a pull here, whereas the library
                // refreshes on release only once the pull has gone past its loading layout's
                // height.
                if (!pulling && !refreshing && Math.abs(dy) > touchSlop && mode.allows(dy > 0)
                        && !refreshableView.canScrollVertically(dy > 0 ? -1 : 1)) {
                    pulling = true;
                    pullFromStart = dy > 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    refresh(pullFromStart);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        // One label above the view stands in for the library's header and footer loading layouts,
        // and it shows only for pulls from the start. A pull from the end therefore shows nothing
        // here, where the library shows its footer.
        if (fromStart) {
            label.setVisibility(VISIBLE);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null && fromStart) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }
}
