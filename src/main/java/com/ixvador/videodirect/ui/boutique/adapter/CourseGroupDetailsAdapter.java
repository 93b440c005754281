/*
 * Shows a list of titled groups, where each row holds a title and a nested StaticListView of that
 * group's children. getView reuses the row's tagged CourseViewHolder when it can and sets the
 * title. It then either attaches a new CourseChildDetailsAdapter over the children or hides the
 * nested list when there are none.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.TestBean;
import com.ixvador.videodirect.custom.StaticListView;

import java.util.List;

public class CourseGroupDetailsAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<TestBean> datas;
    private Context context;

    public CourseGroupDetailsAdapter(Context context, List<TestBean> datas){
        this.inflater=LayoutInflater.from(context);
        this.datas=datas;
        this.context=context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup){
        CourseViewHolder vh;
        // A new row is inflated and its views looked up once; the holder is stored as the tag so
        // later rebinds skip findViewById.
        if(view==null){
            vh=new CourseViewHolder();
            view=inflater.inflate(R.layout.item_course_group, null);
            vh.tvTitle=(TextView)view.findViewById(R.id.tv_title);
            vh.itemLv=(StaticListView)view.findViewById(R.id.lv_item);
            view.setTag(vh);
        }else{
            vh=(CourseViewHolder)view.getTag();
        }
        vh.tvTitle.setText(datas.get(position).getTitle());
        // The nested list is shown only for a non-null, non-empty child list; a recycled row must
        // be hidden explicitly, or it would keep showing a previous group's children.
        if(datas.get(position).getChilds()!=null && datas.get(position).getChilds().size()>0){
            vh.itemLv.setVisibility(View.VISIBLE);
            // A fresh child adapter is built on every bind, using item_course_item as the layout
            // for each child row.
            vh.itemLv.setAdapter(new CourseChildDetailsAdapter(context, datas.get(position).getChilds(), R.layout.item_course_item));
        }else{
            vh.itemLv.setVisibility(View.GONE);
        }

        return view;
    }

    public static class CourseViewHolder{
        private TextView tvTitle;
        private StaticListView itemLv;
    }

}
