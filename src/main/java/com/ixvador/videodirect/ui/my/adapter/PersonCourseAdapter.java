/*
 * CommonAdapter for course rows. For each HomeCourseEntity it sets a type badge, then the title,
 * online study count, organisation, study state and cover image.
 */
package com.ixvador.videodirect.ui.my.adapter;

import android.content.Context;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;
import com.ixvador.videodirect.ui.home.bean.HomeCourseEntity;

import java.util.List;

/**
 * Description:个人主页 的课程汇总
 */

public class PersonCourseAdapter extends CommonAdapter<HomeCourseEntity> {
    private String refresh;
    private int click;

    public PersonCourseAdapter(Context context,List<HomeCourseEntity> datas,int layout){
        super(context,datas,layout);
        refresh = "";
        click = -1;
    }

    @Override
    public void convert(ViewHolder vh, HomeCourseEntity course) {
        //课程类型ID（0：精品班，1:必修班）
        if(course.getCourseTypeId().equals("0")){
            // Type "0" shows the biaoqian_jingpin badge and "1" shows biaoqian_bixiu; the badge is
            // made visible before its image is set.
            vh.setIvVisibleView(true,R.id.img_my_type).setImageResource(R.id.img_my_type,R.mipmap.biaoqian_jingpin);
        }else if(course.getCourseTypeId().equals("1")){
            vh.setIvVisibleView(true,R.id.img_my_type).setImageResource(R.id.img_my_type,R.mipmap.biaoqian_bixiu);
        }else vh.setIvVisibleView(false,R.id.img_my_type);
        // Any other type id hides the badge; these fields are set as the entity holds them, with
        // no formatting.
        vh.setText(R.id.tv_my_course_title,course.getName())
                .setText(R.id.tv_my_course_count,course.getOnlineStudyNum())
                .setText(R.id.tv_my_course_school,course.getOrgName())
                .setText(R.id.tv_my_course_chapter,course.getIsStudy())
                .loadImageFromUrlWithSize(R.id.img_my_item_course,course.getPicUrl());
    }

    /**
     * Left empty; no position callback is needed.
     */
    @Override
    public void returnPosition(int count, int position) {

    }
}
