/*
 * Fills each course row with the course name, organisation name, online study count and a
 * thumbnail loaded from the picture URL, using the layout given to the constructor.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.CourseListBean;

import java.util.List;

public class CourseAdapter extends CommonAdapter<CourseListBean.DataBean> {

    public CourseAdapter(Context context, List<CourseListBean.DataBean> datas, int layout) {
        super(context, datas, layout);
    }

    @Override
    public void convert(ViewHolder vh, CourseListBean.DataBean bean) {
        // The setters chain because each returns the holder; the numeric study count is turned
        // into text with String.valueOf first.
        vh.setText(R.id.tv_name, bean.getName())
                .setText(R.id.tv_school, bean.getOrgName())
                .setText(R.id.tv_count, String.valueOf(bean.getOnlineStudyNum()))
                .setImageFromUrl(R.id.iv_thumb, bean.getPicUrl());
    }

    @Override
    public void returnPosition(int count, int position) {

    }
}
