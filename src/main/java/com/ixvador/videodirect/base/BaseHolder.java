/*
 * Base for list item holders: the constructor builds the item view through the subclass's init and
 * tags that view with the holder, so getTag on the view returns this holder.
 */
package com.ixvador.videodirect.base;

import android.content.Context;
import android.view.View;

/**
 * 自己封装的Holder处理类，
 * 实现mRootView的初始化和设置Tag的动作
 */
public abstract class BaseHolder  {

    protected  View mRootView;
   protected Context mContext ;

   //当前条目的下标位置
    protected int mPosition;

    public BaseHolder(Context context,int resId){
        mContext=context;
        // init runs inside the superclass constructor, before subclass field initializers, so it
        // must not rely on subclass fields.
        mRootView=init(resId);
        mRootView.setTag(this);
    }
    /**
     * 初始化刷新页面
     */
    protected abstract View init(int resId);

    public View getRootView() {
        return mRootView;
    }

    //刷新数据
    public void refreshView(){
    };

    public void setPosition(int position){
        this.mPosition=position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void  recycle(){
    }
}
