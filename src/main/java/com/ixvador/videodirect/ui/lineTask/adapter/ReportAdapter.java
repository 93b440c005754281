/*
 * Fills CommonAdapter rows of a homework report, one per student: an avatar loaded from a URL, the
 * real name, the finish time shortened to month, day, hour and minute, and a badge chosen by the
 * student's num value.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;
import com.ixvador.videodirect.ui.lineTask.bean.ReportBean;
import com.ixvador.videodirect.utils.DateUtil;

import java.util.List;

/**
 * <p/>
 * Description: 作业报表选择
 */
public class ReportAdapter extends CommonAdapter<ReportBean.StudentsList> {
    public ReportAdapter(Context context, List<ReportBean.StudentsList> datas, int layout) {
        super(context, datas, layout);
    }

    @Override
    public void convert(ViewHolder vh, ReportBean.StudentsList s) {

        String finishDate = "";
        try {
            // The finish time is parsed with the full pattern and reformatted shorter; if either
            // step throws, the date text is empty.
            finishDate = DateUtil.dateFrom_MM_dd_HH_mm(DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(s.getFinishTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        vh.setImageFromUrl(R.id.ci_img, s.getHeadImg())
                .setText(R.id.tv_stu_name, s.getTrueName())
                .setText(R.id.tv_date, finishDate);
        // num 1, 2 and 3 each get their own badge; any other value, including 0, gets the generic
        // one.
        if (s.getNum() == 1) {
            vh.setImageResource(R.id.iv_type, R.mipmap.zuoyebaokao_diyiming);
        } else if (s.getNum() == 2) {
            vh.setImageResource(R.id.iv_type, R.mipmap.zuoyebaokao_dierming);
        } else if (s.getNum() == 3) {
            vh.setImageResource(R.id.iv_type, R.mipmap.zuoyebaokao_disanming);
        } else {
            vh.setImageResource(R.id.iv_type, R.mipmap.zuoyebaokao_qita);
        }
    }

    /**
     * Left empty, so this adapter does nothing with the two indices.
     */
    @Override
    public void returnPosition(int i, int j) {

    }

}
