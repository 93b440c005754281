/*
 * Forces an AT_MOST height spec with a huge size, so the list measures every row and reports its
 * full height. The list itself then has no hidden rows to scroll to.
 */
package com.ixvador.videodirect.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不自行滚动的 ListView：高度撑开到全部条目，放在可滚动的页面中使用。
 */
public class StaticListView extends ListView {

    public StaticListView(Context context) {
        super(context);
    }

    public StaticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
