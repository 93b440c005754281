/*
 * Builds ListView rows for past homework entries, reusing row views through a ViewHolder kept in
 * each view's tag. Every row shows the homework name, a user name and the submission count, then
 * isFinish picks the rest: 0 shows the finish date in grey and lets correctState choose the
 * correction badge and circle values, 1 shows an unfinished, uncorrected row, and any other value
 * shows the same texts with grey styling. The right rate is drawn in the PercentCircle as a
 * whole-number percentage.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.lineTask.PercentCircle;
import com.ixvador.videodirect.ui.lineTask.bean.HistoryBean;
import com.ixvador.videodirect.utils.ApkUtil;
import com.ixvador.videodirect.utils.DateUtil;

import java.util.List;

public class HistorySonTaskAdapter extends BaseAdapter {
    private Context ctx;
    private List<HistoryBean> data;

    public HistorySonTaskAdapter(Context ctx, List<HistoryBean> data) {
        this.ctx = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across getView calls and reassigned at the start of each, so it only refers to the
     * row being built in the current call.
     */
    private ViewHolder myHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its holder stored in the tag; a recycled row hands its
        // holder back from the tag, so view lookups happen once per row view.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_task_his_holder_two, null);
            myHolder = new ViewHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        myHolder.mTvTitle.setText(data.get(position).getHomeworkName());
        myHolder.mTvCount.setText(data.get(position).getSubmitNum() + "");
        myHolder.mTvTeacher.setText(data.get(position).getUserName());
        // The count ends up with a suffix, e.g. 5 gives "5人已交作业".
        myHolder.mTvCount.setText(data.get(position).getSubmitNum() + "人已交作业");

        // The rate is scaled to percent and later cut to an int by the casts below, e.g. 0.856
        // becomes 85.6 and then 85.
        double percentTemp = data.get(position).getRightRate() * 100.0;
        String finishDate = "";
        try {
            // If either DateUtil call throws, finishDate stays empty and a finished row reads just
            // " 完成".
            finishDate = DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(
                    data.get(position).getFinishTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data.get(position).getIsFinish() == 0) {
            //已完成
            myHolder.mTvFinish.setTextColor(ctx.getResources().getColor(R.color.color_666));
            myHolder.mTvFinish.setText(finishDate+" 完成");
            // correctState 0 takes the "未批改" badge; any other value takes the "已批改" badge and its
            // own circle values.
            if (data.get(position).getCorrectState() == 0) {
                myHolder.mTvTaskStatus.setBackgroundResource(R.drawable.drawable_task_his_status_1);
                myHolder.mTvTaskStatus.setTextColor(ctx.getResources().getColor(R.color.color_F7751E));
                myHolder.mTvTaskStatus.setText("未批改");
                // These circle values and this badge match the isFinish 1 branch, so
                // finished-but-uncorrected rows share that look; the text size is 16sp converted
                // to pixels.
                myHolder.percentCircle.setSweepAngle((int) percentTemp, 247, 117,
                        30, false, ApkUtil.sp2px(ctx, 16));
            } else {
                myHolder.mTvTaskStatus.setBackgroundResource(R.drawable.drawable_task_his_status_3);
                myHolder.mTvTaskStatus.setTextColor(ctx.getResources().getColor(R.color.color_34a446));
                myHolder.mTvTaskStatus.setText("已批改");
                myHolder.percentCircle.setSweepAngle((int) percentTemp, 52, 164,
                        70, false, ApkUtil.sp2px(ctx, 16));
            }
        } else if (1 == data.get(position).getIsFinish()) {
            //未完成
            myHolder.mTvFinish.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
            myHolder.mTvFinish.setText("未完成");
            myHolder.mTvTaskStatus.setBackgroundResource(R.drawable.drawable_task_his_status_1);
            myHolder.mTvTaskStatus.setTextColor(ctx.getResources().getColor(R.color.color_F7751E));
            myHolder.mTvTaskStatus.setText("未批改");
            myHolder.percentCircle.setSweepAngle((int) percentTemp, 247, 117,
                    30, false, ApkUtil.sp2px(ctx, 16));
        } else {
            myHolder.mTvFinish.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
            myHolder.mTvFinish.setText("未完成");
            myHolder.mTvTaskStatus.setBackgroundResource(R.drawable.drawable_task_his_status_2);
            myHolder.mTvTaskStatus.setTextColor(ctx.getResources().getColor(R.color.color_999));
            myHolder.mTvTaskStatus.setText("未批改");
            myHolder.percentCircle.setSweepAngle((int) percentTemp, 221, 221,
                    221, false, ApkUtil.sp2px(ctx, 16));
        }

        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout layout; //item
        public TextView mTvTitle;//标题
        public TextView mTvTaskStatus;//批改状态
        public TextView mTvTeacher;//老师
        public TextView mTvFinish;//完成状态
        public TextView mTvCount;//已交人数
        public PercentCircle percentCircle;//圈圈

        /**
         * Looks up every child view once per inflated row; mTvFinish and mTvCount are bound to the
         * tv_info and tv_fight ids.
         */
        public ViewHolder(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTaskStatus = (TextView) itemView.findViewById(R.id.tv_status_task);
            mTvTeacher = (TextView) itemView.findViewById(R.id.tv_teacher);
            mTvFinish = (TextView) itemView.findViewById(R.id.tv_info);
            mTvCount = (TextView) itemView.findViewById(R.id.tv_fight);
            percentCircle = (PercentCircle) itemView.findViewById(R.id.pc_count);
            layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
