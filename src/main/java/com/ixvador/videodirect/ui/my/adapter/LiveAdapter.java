/*
 * Binds each AllLiveList entry to a CommonAdapter row: name, join count, school, cover image and a
 * status label. Status 0 shows a green live label and 2 an ended label. Status 1 shows a countdown
 * worked out from the start date. Any other status leaves the label as it was.
 */
package com.ixvador.videodirect.ui.my.adapter;

import android.content.Context;
import android.text.Html;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;
import com.ixvador.videodirect.ui.my.bean.AllLiveList;
import com.ixvador.videodirect.utils.DateUtil;

import java.util.List;

public class LiveAdapter extends CommonAdapter<AllLiveList> {
    private Context context;

    public LiveAdapter(Context context, List<AllLiveList> datas, int layout) {
        super(context, datas, layout);
        this.context=context;
    }
    @Override
    public void convert(ViewHolder vh, AllLiveList allLiveList) {
        // The type badge is hidden for every row, and the texts are chained onto the same holder.
        vh.setIvVisibleView(false,R.id.img_my_type).setText(R.id.tv_my_course_title,allLiveList.getName())
                .setText(R.id.tv_my_course_count,allLiveList.getJoinCount()+"")
                .setText(R.id.tv_my_course_school,allLiveList.getSchoolName());
        //0老师直播中 1未开始 2落幕
        if (allLiveList.getDirectVideoStatus() == 0) {
            vh.setText(R.id.tv_my_course_chapter, "正在直播");
            vh.setTextColor(R.id.tv_my_course_chapter,context.getResources().getColor(R.color.color_34a446));
        } else if (allLiveList.getDirectVideoStatus() == 1) {
            // Fallback text for a start date that cannot be parsed or measured, which leaves the
            // label blank.
            String strText = "";
            vh.setTextColor(R.id.tv_my_course_chapter,context.getResources().getColor(R.color.color_666));
            // With an empty start date nothing is written to the label, so it keeps the text it
            // already held.
            if (!allLiveList.getStartDate().isEmpty()) {
                try {
                    String time = DateUtil.CurrentTimeDistance(DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(allLiveList.getStartDate()).getTime());
                    // A distance of "1" is shown as the starting-soon text in the login_btn colour
                    // instead of a countdown.
                    if (time.equals("1")) {
                        vh.setText(R.id.tv_my_course_chapter, "即将开始");
                        vh.setTextColor(R.id.tv_my_course_chapter,context.getResources().getColor(R.color.login_btn));
                    } else {
                        vh.setTextColor(R.id.tv_my_course_chapter,context.getResources().getColor(R.color.color_666));
                        // Only the distance inside the font tag is red, and Html.fromHtml turns
                        // the markup into styled text.
                        String strHtml = "距离开始直播还有<font color='#E75B5B'>" + time + "</font>";
                        vh.setHtml(R.id.tv_my_course_chapter,Html.fromHtml(strHtml));
                    }
                } catch (Exception e) {
                    vh.setText(R.id.tv_my_course_chapter, strText);
                }
            }
        } else if (allLiveList.getDirectVideoStatus() == 2) {
            vh.setTextColor(R.id.tv_my_course_chapter,context.getResources().getColor(R.color.color_666));
            vh.setText(R.id.tv_my_course_chapter, "直播结束");
        }
        vh.loadImageFromUrlWithSize(R.id.img_my_item_course, allLiveList.getPicUrl());
    }

    /**
     * Left empty; this adapter needs no position callback.
     */
    @Override
    public void returnPosition(int count, int position) {

    }
}
