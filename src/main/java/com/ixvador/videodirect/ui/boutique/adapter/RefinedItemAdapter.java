/*
 * Shows second-level items as clickable text cells in a grid and tints the selected one. A cell
 * turns green only when the TestPoi given at construction has flag 2 and its child id equals the
 * cell's position; every other cell is grey. A tap on a cell reports that item's major id and name
 * to the OnItemTouchListener, if one is set. RefinedsAdapter creates one of these for each group
 * row.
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

import java.util.List;

public class RefinedItemAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<MajorBean.SecondBean> lists;
    /**
     * A null poi means no cell in this grid is highlighted.
     */
    private TestPoi poi;
    public RefinedItemAdapter(Context context, List<MajorBean.SecondBean> lists,TestPoi poi) {
        inflater = LayoutInflater.from(context);
        this.lists  = lists;
        this.poi = poi;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TvViewHolder holder;
        if(view==null){
            view = inflater.inflate(R.layout.item_child_gv_refined,null);
            holder = new TvViewHolder();
            holder.tvInfo = (TextView) view.findViewById(R.id.tv_info);
            view.setTag(holder);
        }else{
            holder = (TvViewHolder) view.getTag();
        }
        // Every branch sets a colour, because a recycled cell would otherwise keep the colour from
        // its previous position.
        if(poi!=null){
            if(poi.getFlag()==2){//判断二级
                // getChildId is compared with the position inside this group's list, so it is an
                // index, not a major id.
                if(poi.getChildId()==i){//子类Item标记
                    holder.tvInfo.setTextColor(context.getResources().getColor(R.color.color_34a446));
                }else{
                    holder.tvInfo.setTextColor(context.getResources().getColor(R.color.color_999));
                }
            }else{
                holder.tvInfo.setTextColor(context.getResources().getColor(R.color.color_999));
            }
        }else{
            holder.tvInfo.setTextColor(context.getResources().getColor(R.color.color_999));
        }
        holder.tvInfo.setText(lists.get(i).getName());
        // A new listener is set on every bind, replacing the one from the cell's previous position
        // and capturing the current index i.
        holder.tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the tap happens, so it can be set after the grid
                // has been given this adapter.
                if(onItemTouchListener!=null){
                    onItemTouchListener.onItem(lists.get(i).getMajorId(),lists.get(i).getName());
                }
            }
        });
        return view;
    }

    public static class TvViewHolder{
        private TextView tvInfo;
    }

    public interface OnItemTouchListener{
        void onItem(String majorId, String majorName);//二级类id
    }

    /**
     * Null until set; taps are ignored until then.
     */
    OnItemTouchListener onItemTouchListener;

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }
}
