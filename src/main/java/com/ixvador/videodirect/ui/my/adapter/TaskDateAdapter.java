/*
 * CommonAdapter of dates: each row shows a CourseDate name in tv_date and passes the selected
 * position, held in click, to setPoi.
 */
package com.ixvador.videodirect.ui.my.adapter;

import android.content.Context;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;
import com.ixvador.videodirect.ui.my.bean.DateBean;

import java.util.List;

/**
 * Description:任务 点击跳转的日期
 */

public class TaskDateAdapter extends CommonAdapter<DateBean.CourseDate> {
    private int click;
    public TaskDateAdapter(Context context, List<DateBean.CourseDate> datas, int layout,int poi) {
        super(context, datas, layout);
        click=poi;
    }
    @Override
    public void convert(ViewHolder vh, DateBean.CourseDate term) {
        vh.setText(R.id.tv_date,term.getName())
          .setPoi(R.id.tv_date, click);
    }

    @Override
    public void returnPosition(int count, int position) {

    }
    /**
     * Replaces the selected position and redraws the list, so every row gets the new value.
     */
    public void setClick(int poi){
        this.click=poi;
        notifyDataSetChanged();
    }
}
