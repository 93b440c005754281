/*
 * Binds a list of TestBean rows through CommonAdapter and sets each row's tv_title from the bean's
 * title. The caller supplies the row layout, and returnPosition does nothing.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.TestBean;

import java.util.List;

/**
 * The children of one CourseGroupDetailsAdapter row: one title per row.
 */
public class CourseChildDetailsAdapter extends CommonAdapter<TestBean> {

    public CourseChildDetailsAdapter(Context context, List<TestBean> datas, int layout) {
        super(context, datas, layout);
    }

    @Override
    public void convert(ViewHolder vh, TestBean bean) {
        vh.setText(R.id.tv_title, bean.getTitle());
    }

    @Override
    public void returnPosition(int count, int position) {

    }
}
