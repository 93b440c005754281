/*
 * List adapter over a comment list supplied by the caller. It keeps a reference to the list rather
 * than a copy, and builds each row as a plain TextView in code.
 */
package com.ixvador.videodirect.media.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.my.bean.ComBean;

import java.util.List;

/**
 * 手机直播的评论列表：每行一条“评论人：内容”
 */
public class ComAdapter extends BaseAdapter {

    private Context context;
    private List<ComBean.commentListBean> datas;

    public ComAdapter(Context context, List<ComBean.commentListBean> datas) {
        this.context = context;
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
        // The position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes recycled rows are TextViews, which holds because this method only ever
        // creates TextViews.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setTextColor(context.getResources().getColor(R.color.white));
            // Colour and padding are set only when a row is created; recycled rows keep them and
            // only their text changes. The padding of 6 is in pixels.
            tv.setPadding(0, 6, 0, 6);
        }
        tv.setText(datas.get(position).getNameContent());
        return tv;
    }
}
