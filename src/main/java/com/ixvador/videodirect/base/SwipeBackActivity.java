/*
 * Wraps the layout passed to setContentView inside a new SwipeBackLayout, so that layout becomes
 * its only child. setDragEdge uses the field that setContentView assigns, so it must come after
 * setContentView.
 */
package com.ixvador.videodirect.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 可侧滑返回的页面：setContentView 的布局放在 SwipeBackLayout 中，setDragEdge 开启侧滑。
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    public void setContentView(int layoutResID) {
        swipeBackLayout = new SwipeBackLayout(this);
        getLayoutInflater().inflate(layoutResID, swipeBackLayout);
        super.setContentView(swipeBackLayout);
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        swipeBackLayout.setDragEdge(dragEdge);
    }
}
