/*
 * Drives an answer sheet from a plain array of answers, one cell per array slot. Only whether a
 * slot is null is read. getView numbers each cell from one and styles it as answered or
 * unanswered. The array is stored by reference, so callers mark progress by writing into it and
 * then refreshing the view.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;

/**
 * 答题卡：每道题一格，已作答（非 null）为绿色，未作答为灰色
 */
public class CardAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * Shared with the caller; a null entry means unanswered, any other value means answered.
     */
    private String[] answers;

    public CardAdapter(Context ctx, String[] answers) {
        this.ctx = ctx;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers.length;
    }

    @Override
    public Object getItem(int position) {
        return answers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell may be passed in, so both the text color and the background are set
        // below on every call, leaving nothing from another position.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.answer_card_item, null);
        }
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_answer_num);
        // Shown numbers are one-based: slot 0 reads "1".
        tvNum.setText((position + 1) + "");
        boolean answered = answers[position] != null;
        tvNum.setTextColor(ctx.getResources().getColor(answered ? R.color.white : R.color.color_999));
        // The same answered flag picks both the text color and the background, so the two always
        // agree.
        convertView.findViewById(R.id.rl_answer_num).setBackgroundResource(answered
                ? R.drawable.layout_round_green_select_selecter : R.drawable.layout_round_green_select);
        return convertView;
    }
}
