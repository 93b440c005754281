/*
 * Lists the sections of one chapter, each row showing the section name and a nested StaticListView
 * of its courseware items. A section whose course detail id equals the learn value given to the
 * constructor is drawn in the highlight colour, and the others in gray. Each bind creates a
 * CourseWareDetailsThreeAdapter for the items. It also creates a click handler that packs the
 * clicked item's fields, the section's detail id and the section position into one OnOpenListener
 * call.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.StaticListView;
import com.ixvador.videodirect.ui.boutique.bean.CourseDetailsBean;

import java.util.List;

public class CourseWareDetailsSecondAdapter extends BaseAdapter {
    private List<CourseDetailsBean.SectionBean> lists;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null or empty means no section is highlighted; the value is fixed for this adapter's
     * lifetime, since nothing sets it after construction.
     */
    private String learn;
    public OnOpenListener onOpenListener;

    public CourseWareDetailsSecondAdapter(Context context, List<CourseDetailsBean.SectionBean> lists, String learn) {
        this.context = context;
        this.lists = lists;
        this.inflater = LayoutInflater.from(context);
        this.learn = learn;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SViewHolder sViewHolder;
        if (view == null) {
            sViewHolder = new SViewHolder();
            view = inflater.inflate(R.layout.item_course_three_level, null);

            sViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_course_first);
            sViewHolder.lvInfo = (StaticListView) view.findViewById(R.id.lv_course_three);

            view.setTag(sViewHolder);
        } else {
            sViewHolder = (SViewHolder) view.getTag();
        }

        sViewHolder.tvTitle.setText(lists.get(i).getName());
        // Every branch sets a colour explicitly, so a recycled row never keeps an earlier
        // highlight. For example, learn "12" highlights only a section whose detail id is "12",
        // while an empty learn grays every section.
        if (learn != null && !learn.equals("")) {
            if (learn.equals(lists.get(i).getCourseDetailId())) {
                sViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_34a446));
            } else {
                sViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666));
            }
        } else {
            sViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666));
        }
        // The nested list is shown only for a non-null, non-empty item list and is hidden
        // otherwise.
        if (lists.get(i).getCoursewareInfoList() != null && lists.get(i).getCoursewareInfoList().size() > 0) {
            sViewHolder.lvInfo.setVisibility(View.VISIBLE);
            CourseWareDetailsThreeAdapter threeAdapter = new CourseWareDetailsThreeAdapter(context, lists.get(i).getCoursewareInfoList());
            sViewHolder.lvInfo.setAdapter(threeAdapter);
            // The item list is read again at click time, with i as the captured section position
            // and j as the clicked row. Items hidden for an unknown type still take up their rows,
            // so j stays aligned with the list's indices.
            sViewHolder.lvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long id) {
                    // Clicks do nothing until setOnOpenListener has been called.
                    if (onOpenListener != null) {
                        List<CourseDetailsBean.CourseWareInfoList> list=lists.get(i).getCoursewareInfoList();
                        onOpenListener.onOpen(
                                list.get(j).getName(),
                                list.get(j).getUrl(),
                                list.get(j).getType(),
                                list.get(j).getCourseId(),
                                lists.get(i).getCourseDetailId(),
                                list.get(j).getCoursewareId(),
                                i,
                                list.get(j).getCourseVideoCoursewareId()==null?"":list.get(j).getCourseVideoCoursewareId());
                    }
                }
            });
        } else {
            sViewHolder.lvInfo.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * SViewHolder
     */
    public static class SViewHolder {
        private TextView tvTitle;
        private StaticListView lvInfo;
    }


    /**
     * poi is the section position, and courseVideoCoursewareId is never null.
     */
    public interface OnOpenListener {
        void onOpen(String name, String url,
                    String comeType,
                    String courseId,
                    String courseDetailId,
                    String coursewareId,
                    int poi,
                    String courseVideoCoursewareId
                    );
    }

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }


}
