/*
 * Shows a numbered answer card with one cell per ReportBean.QuestionsList entry. Each cell is
 * labelled with its 1-based position and styled by the entry's getRightWrong value as right, error
 * or correcting. getView recycles cells through a MyHolder kept in each view's tag.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.lineTask.bean.ReportBean;

import java.util.List;

/**
 * <p/>
 * 答题卡
 */
public class ReportCardAdapter extends BaseAdapter {
    /**
     * Holder of the cell bound most recently. It is reassigned on every getView call, so it
     * carries no state from one call to the next.
     */
    private MyHolder myHolder;
    private Context ctx;
    private List<ReportBean.QuestionsList> datas;

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show the
     * next time the views are asked for. A null list makes getCount throw.
     */
    public ReportCardAdapter(Context ctx, List<ReportBean.QuestionsList> datas) {
        this.ctx = ctx;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No parent is passed, so the root of the inflated item gets no layout params from
            // this list. The holder is created once per inflated cell and stored in its tag for
            // reuse.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.answer_card_item, null);
            myHolder = new MyHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // Labels are 1-based: position 0 shows "1" and position 9 shows "10".
        myHolder.tvNum.setText((position + 1) + "");

        // Every branch sets both the text color and the background, so a recycled cell never keeps
        // the previous question's style. A value of 0 picks the right style and 1 the error style.
        if (datas.get(position).getRightWrong() == 0) {
            myHolder.tvNum.setTextColor(ctx.getResources().getColor(R.color.color_33A145));
            myHolder.rlNum.setBackground(ctx.getResources().getDrawable(R.drawable.layout_history_right));
        } else if (datas.get(position).getRightWrong() == 1) {
            myHolder.tvNum.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
            myHolder.rlNum.setBackground(ctx.getResources().getDrawable(R.drawable.layout_history_error));
        } else {
            // Any other value, such as 2 or -1, gets the correcting style.
            myHolder.tvNum.setTextColor(ctx.getResources().getColor(R.color.color_999));
            myHolder.rlNum.setBackground(ctx.getResources().getDrawable(R.drawable.layout_history_correcting));
        }

        return convertView;
    }

    class MyHolder {
        TextView tvNum;
        RelativeLayout rlNum;

        public MyHolder(View v) {
            tvNum = (TextView) v.findViewById(R.id.tv_answer_num);
            rlNum = (RelativeLayout) v.findViewById(R.id.rl_answer_num);
        }
    }
}
