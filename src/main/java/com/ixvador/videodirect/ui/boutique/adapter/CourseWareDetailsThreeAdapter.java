/*
 * Renders one section's courseware items as single text rows, each with a type label before the
 * name and a matching left icon. getView reuses the tagged holder and passes the item's type code
 * and name to changeStatus. That method picks among types "2", "3" and "5" and hides any other
 * type.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.bean.CourseDetailsBean;

import java.util.List;

public class CourseWareDetailsThreeAdapter extends BaseAdapter {
    private List<CourseDetailsBean.CourseWareInfoList> lists;
    private LayoutInflater inflater;
    private Context context;

    public CourseWareDetailsThreeAdapter(Context context, List<CourseDetailsBean.CourseWareInfoList> lists) {
        this.inflater = LayoutInflater.from(context);
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position).getName();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TViewHolder vh;
        if (view == null) {
            view = inflater.inflate(R.layout.item_child_ware, null);
            vh = new TViewHolder();
            vh.mTvTitle = (TextView) view.findViewById(R.id.tv_info);
            view.setTag(vh);
        } else {
            vh = (TViewHolder) view.getTag();
        }

        // Type and name are applied again on every bind, so a recycled row always reflects the
        // current item.
        changeStatus(lists.get(position).getType(),vh.mTvTitle,lists.get(position).getName());
        return view;
    }

    // Shows the courseware with a label and icon for its type, hides unknown types
    private void changeStatus(String flag,TextView tv,String courseName) {
        Drawable drawable = null;
        // Visibility is reset first, so a recycled row that was hidden for an unknown type can
        // appear again.
        tv.setVisibility(View.VISIBLE);
        // equals is called on the type, so a null type throws NullPointerException.
        if (flag.equals("2")) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.shipin);
            tv.setText("\u5f55\u64ad "+courseName);
            // Each known type sets its own fixed label, then a space and the name, and puts its
            // icon in the left drawable slot at intrinsic size.
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (flag.equals("3")) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.weike);
            tv.setText("\u5fae\u8bfe "+courseName);
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }else if(flag.equals("5")){
            drawable = ContextCompat.getDrawable(context, R.mipmap.kejian);
            tv.setText("\u8bfe\u4ef6 "+courseName);
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            // Hidden items still count in getCount and keep their positions, so click positions in
            // the parent list stay aligned with the item list.
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * TViewHolder
     */
    public static class TViewHolder {
        private TextView mTvTitle;
    }
}
