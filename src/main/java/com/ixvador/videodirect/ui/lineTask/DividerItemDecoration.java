/*
 * Wraps the support library's list divider so callers give a drawable resource when constructing
 * it.
 */
package com.ixvador.videodirect.ui.lineTask;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 列表分隔线，画的是给定的 drawable
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        super(context, orientation);
        // Replaces the theme's default divider with the given resource.
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
