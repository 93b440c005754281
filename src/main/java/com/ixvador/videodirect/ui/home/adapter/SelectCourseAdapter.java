/*
 * Shows found courses as rows of the home_item_select_course layout, filling each row in convert
 * through the ViewHolder's chained setters.
 */
package com.ixvador.videodirect.ui.home.adapter;

import android.content.Context;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;
import com.ixvador.videodirect.ui.home.bean.HomeCourseEntity;

import java.util.List;

/**
 * 搜索到的课程：封面、名称、学校、在学人数
 */
public class SelectCourseAdapter extends CommonAdapter<HomeCourseEntity> {

    public SelectCourseAdapter(Context context, List<HomeCourseEntity> datas) {
        super(context, datas, R.layout.home_item_select_course);
    }

    @Override
    public void convert(ViewHolder vh, HomeCourseEntity course) {
        // The learner count string has 人在学 appended as is, so "120" shows as "120人在学".
        vh.setText(R.id.tv_item_select_title, course.getName())
                .setText(R.id.tv_item_select_school, course.getOrgName())
                .setText(R.id.tv_item_select_count, course.getOnlineStudyNum() + "人在学")
                .setImageFromUrl(R.id.img_item_select_course, course.getPicUrl());
    }

    /**
     * Left empty: this list does nothing with the reported count and position.
     */
    @Override
    public void returnPosition(int count, int position) {

    }
}
