/*
 * Generic base for list adapters: a subclass supplies a row layout id and a convert method, and
 * this class handles the count, item lookup and view creation. getView gets a holder from
 * ViewHolder.get for the position's row. It lets the subclass fill the holder, reports the
 * position and total count through returnPosition, then returns the holder's view.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * The list is kept by reference, so changes made to it show after notifyDataSetChanged; a null
     * list makes getCount throw.
     */
    protected List<T> mDatas;
    protected int resLayout;

    public CommonAdapter(Context context, List<T> datas, int layout){
        this.context=context;
        this.mDatas=datas;
        inflater= LayoutInflater.from(context);
        this.resLayout=layout;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // Binds one item's data to the recycled view holder
    public abstract void convert(ViewHolder vh, T bean);
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=ViewHolder.get(context, convertView, parent, resLayout, position);
        convert(vh, getItem(position));
        returnPosition(getCount(), position);
        return vh.getConvertView();
    }

    /**
     * Called after every bind with the item count and the position just bound, so a subclass can
     * react to, for example, position 9 of count 10 being the last row.
     */
    public abstract void returnPosition(int count, int position);
}
