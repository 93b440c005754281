/*
 * Drives a three-level course outline in an expandable list: each group is a chapter whose header
 * shows its name and an up or down arrow. The chapter's single child row embeds a StaticListView
 * of its sections, backed by CourseWareDetailsSecondAdapter, which in turn nests
 * CourseWareDetailsThreeAdapter for courseware items. A click on a courseware item travels up
 * through OnOpenListener, picks up the chapter index here, and reaches the registered
 * OnItemClickListener. The highlight id set by showPoi is copied into each section adapter when a
 * child row is bound.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.StaticListView;
import com.ixvador.videodirect.ui.boutique.bean.CourseDetailsBean;

import java.util.List;

public class CourseWareDetailsAdapter extends BaseExpandableListAdapter {
    private List<CourseDetailsBean.CourseDetails> lists;
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null; clicks are dropped until a listener is set.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Starts empty, which the section adapter treats as no highlighted section.
     */
    private String learn = "";

    public CourseWareDetailsAdapter(Context context, List<CourseDetailsBean.CourseDetails> lists) {
        this.lists = lists;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each chapter reports one child row, because that row holds the whole section list rather
        // than one section per child.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return lists.get(i).getName();
    }

    @Override
    public Object getChild(int i, int i1) {
        return lists.get(i).getSection().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean active, View view, ViewGroup viewGroup) {
        FirstViewHolder firstViewHolder;
        if (view == null) {
            firstViewHolder = new FirstViewHolder();
            view = inflater.inflate(R.layout.item_course_first_level, null);
            firstViewHolder.tvFirstTitle = (TextView) view.findViewById(R.id.tv_course_first);
            view.setTag(firstViewHolder);
        } else {
            firstViewHolder = (FirstViewHolder) view.getTag();
        }

        if (lists != null && lists.size() > 0) {
            firstViewHolder.tvFirstTitle.setText(lists.get(i).getName());
        }

        // The arrow is refreshed on every bind, because a recycled header may come from a group in
        // the other expanded state.
        changeStatus(firstViewHolder.tvFirstTitle, active);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int i1, boolean active, View view, ViewGroup viewGroup) {
        final SecondViewHolder secondViewHolder;
        if (view == null) {
            secondViewHolder = new SecondViewHolder();
            view = inflater.inflate(R.layout.item_course_second_level, null);

            secondViewHolder.lvInfo = (StaticListView) view.findViewById(R.id.lv_course_three);
            view.setTag(secondViewHolder);
        } else {
            secondViewHolder = (SecondViewHolder) view.getTag();
        }

        // The section list is shown only when the chapter has sections; otherwise it is hidden, so
        // a recycled row does not show another chapter's sections.
        if (lists.get(groupPosition).getSection() != null && lists.get(groupPosition).getSection().size() > 0) {
            secondViewHolder.lvInfo.setVisibility(View.VISIBLE);
            // A new section adapter is built on every bind and receives the current learn value,
            // so a later showPoi call only takes effect once child rows are bound again.
            CourseWareDetailsSecondAdapter courseWareDetailsSecondAdapter = new CourseWareDetailsSecondAdapter(context, lists.get(groupPosition).getSection(), learn);
            secondViewHolder.lvInfo.setAdapter(courseWareDetailsSecondAdapter);
            // The section adapter reports the section position as poi; this listener adds the
            // captured groupPosition, so the outer listener gets both indices, for example chapter
            // 2 and section 0.
            courseWareDetailsSecondAdapter.setOnOpenListener(new CourseWareDetailsSecondAdapter.OnOpenListener() {
                @Override
                public void onOpen(String name, String url,String comeType,
                                   String courseId,
                                   String courseDetailId,
                                   String coursewareId,
                                   int poi
                        ,String courseVideoCoursewareId
                ) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItem(name, url,comeType, courseId, courseDetailId, coursewareId, groupPosition,poi,courseVideoCoursewareId);
                    }
                }
            });
        } else {
            secondViewHolder.lvInfo.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returns true so child rows can receive clicks from the expandable list.
        return true;
    }

    public static class FirstViewHolder {
        private TextView tvFirstTitle;
    }

    public static class SecondViewHolder {
        private StaticListView lvInfo;
    }

    /**
     * groupPosition carries the chapter index and sectionPosition the section index.
     * courseVideoCoursewareId is never null and is empty when the item has none.
     */
    public static interface OnItemClickListener {
        public void onItem(String info, String url,
                           String comeType ,
                           String courseId,
                           String courseDetailId,
                           String coursewareId,
                           int groupPosition,
                           int sectionPosition
            ,String courseVideoCoursewareId
        );
    }

    /**
     * Shows the up or down arrow depending on whether the group is expanded.
     */
    private void changeStatus(TextView textView, boolean active) {
        Drawable drawable = null;
        Log.e("tag_status", "" + active);
        if (active) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.jiantou_shang);
        } else {
            drawable = ContextCompat.getDrawable(context, R.mipmap.jiantou_xia);
        }

        // The arrow goes in the right-hand drawable slot at its intrinsic size, and the other
        // three slots are cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // Course detail id whose section title is highlighted
    public void showPoi(String learn) {
        // The value is read only when a child row is bound, so the list must be refreshed for the
        // new highlight to show.
        this.learn = learn;
    }
}
