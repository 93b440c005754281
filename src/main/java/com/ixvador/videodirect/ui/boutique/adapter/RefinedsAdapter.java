/*
 * Lists first-level groups, each as a title with a nested grid of its second-level items shown
 * through a RefinedItemAdapter. Selection state lives in a TestPoi passed to setPoi, which redraws
 * every row. Flag 1 greens the title of group getPoi. Flag 2 hands the poi only to group getPoi's
 * inner adapter, which greens child getChildId. A title tap reports onShow(true, group id, name);
 * a child tap is relayed as onShow(false, child id, name).
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.bean.MajorBean;
import com.ixvador.videodirect.bean.TestPoi;
import com.ixvador.videodirect.custom.NoScroolGridView;

import java.util.List;

public class RefinedsAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<MajorBean.MajorDetailsBean> datas;
    public RefinedsAdapter(Context context, List<MajorBean.MajorDetailsBean> lists) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas  = lists;
    }

    /**
     * Null until setPoi is called; until then every title is dark and no child is highlighted.
     */
    private TestPoi testPoi;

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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if(view==null){
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.item_group_refined,null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.gvRefined = (NoScroolGridView) view.findViewById(R.id.gv_refined);
            view.setTag(holder);
        }else{
            holder = (GroupViewHolder) view.getTag();
        }
        holder.tvTitle.setText(datas.get(i).getName());
        // Each branch assigns a colour, so a recycled row never keeps a previous title's
        // highlight.
        if(testPoi!=null){
            if(testPoi.getFlag()==1){//判断一级
                if(testPoi.getPoi()==i){//一级Item标记
                    holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_34a446));
                }else{
                    holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_333));
                }
            }else{
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_333));
            }
        }else{
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_333));
        }

        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener!=null){
                    //true:点击一级   false：点击二级
                    onClickListener.onShow(true,datas.get(i).getMajorId(),datas.get(i).getName());
                }
            }
        });
        // A null or empty second-level list hides the grid with GONE, so it takes no space in the
        // row.
        if(datas.get(i).getSecondList()!=null&&datas.get(i).getSecondList().size()>0){//存在二级
            holder.gvRefined.setVisibility(View.VISIBLE);
            // A fresh inner adapter is built on every bind, so the grid always reflects this row's
            // list and the current testPoi.
            RefinedItemAdapter itemAdapter = null;
            if(testPoi!=null){
                // Only the selected group gets the poi; the others get null, so a child index
                // meant for another group is not highlighted. With poi 2, childId 0 and flag 2,
                // only group 2's first cell turns green.
                if(testPoi.getPoi()==i){//一级Item标记
                    itemAdapter = new RefinedItemAdapter(context, datas.get(i).getSecondList(),testPoi);
                }else{
                    itemAdapter = new RefinedItemAdapter(context, datas.get(i).getSecondList(),null);

                }
            }else{
                itemAdapter = new RefinedItemAdapter(context, datas.get(i).getSecondList(),null);
            }
            holder.gvRefined.setAdapter(itemAdapter);
            // The inner adapter reads its listener when a tap happens, so attaching it after
            // setAdapter still catches taps.
            itemAdapter.setOnItemTouchListener(new RefinedItemAdapter.OnItemTouchListener() {
                @Override
                public void onItem(String majorId, String majorName) {
                    if (onClickListener!=null){
                        //true:点击一级   false：点击二级
                        onClickListener.onShow(false,majorId,majorName);
                    }
                }
            });
        }else{ //不存在二级
            holder.gvRefined.setVisibility(View.GONE);
        }
        return view;
    }

    public static class GroupViewHolder{
        private TextView tvTitle;
        private NoScroolGridView gvRefined;
    }

    public interface OnClickListener{
        /**
         *
         * @param flag  标记是一级还是二级的标记  点击的是一级这里就是true 点击二级这里flag为false
         * @param id 如果点击的是一级  id是一级id;如果点击的是二级 id是二级id
         * @param majorName   如果点击的是一级  id是一级name;如果点击的是二级 id是二级name
         */
        void onShow(boolean flag, String id, String majorName);
    }

    /**
     * Passing null clears all highlighting; notifyDataSetChanged makes every visible row bind
     * again with the new state.
     */
    public void setPoi(TestPoi poi) {
        this.testPoi = poi;
        RefinedsAdapter.this.notifyDataSetChanged();
    }

    /**
     * Null until set; taps on titles and children are ignored until then.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
