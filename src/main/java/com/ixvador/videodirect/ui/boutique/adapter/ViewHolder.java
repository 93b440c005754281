/*
 * A reusable row holder for adapters. get() either inflates a new layout, whose new holder stores
 * itself as the view's tag, or takes the holder from a recycled view's tag and updates its
 * position. getView caches findViewById results by id, and the chainable setters each return this
 * so calls can be strung together. setPoi compares a clicked position with the stored position to
 * mark the selected row. Images load through xUtils BitmapUtils or through Glide sized to the
 * measured view.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.utils.Util;
import com.lidroid.xutils.BitmapUtils;

public class ViewHolder {
    /**
     * Maps view ids to found child views, filled lazily by getView.
     */
    private SparseArray<View> arrays;
    private View mConvertView;
    /**
     * Set at creation and updated by get on reuse; read by setPoi and getPoi.
     */
    private int position;
    private BitmapUtils mBitmapUtils;
    private Context context;
    public ViewHolder(Context context, ViewGroup parent, int layoutid, int position)
    {
        this.position = position;
        this.arrays = new SparseArray<View>();
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // without adding the view; the adapter returns it instead.
        mConvertView = LayoutInflater.from(context).inflate(layoutid, parent, false);
        mConvertView.setTag(this);
        this.context = context;
        // The BitmapUtils instance comes from Util with a mipmap resource id and is used only by
        // setImageFromUrl.
        mBitmapUtils = Util.getBitmapUtils(context, R.mipmap.zanweifu);
    }

    public static ViewHolder get(Context context, View convertview, ViewGroup parent, int layoutid, int position)
    {
        ViewHolder holder = null;
        // Precondition: a non-null convertview must have been made by this class, since its tag is
        // cast to ViewHolder.
        if (convertview == null)
        {
            holder = new ViewHolder(context, parent, layoutid, position);
        }
        else
        {
            holder = (ViewHolder) convertview.getTag();
            // The recycled row now shows another item, so its position must follow for setPoi to
            // compare correctly.
            holder.position = position;
        }
        return holder;
    }
    public <T extends View> T getView(int viewid)
    {
        // A repeated id returns the cached view; an id that is not found is stored as null and is
        // looked up again on the next call.
        View view = arrays.get(viewid);
        if (view == null)
        {
            view = mConvertView.findViewById(viewid);
            arrays.put(viewid, view);
        }
        // The cast is unchecked; a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, String text)
    {
        TextView tv = getView(viewId);
        // Null text leaves the view's current text, which on a recycled row is the earlier item's
        // text.
        if(text!=null){
            tv.setText(text);
        }
        return this;
    }
    public ViewHolder setHtml(int viewId, Spanned text)
    {
        TextView tv = getView(viewId);
        if(text!=null){
            tv.setText(text);
        }
        return this;
    }
    public ViewHolder setTextColor(int viewId, int color){
        TextView tv = getView(viewId);
        // A colour of 0 is treated as "leave unchanged", so fully transparent black cannot be set
        // here.
        if(color!=0){
            tv.setTextColor(color);
        }
        return this;
    }

    /**
     * @param clickPoi  点击的item位置
     */
    public ViewHolder setPoi(int viewId, int clickPoi){
        TextView tv = getView(viewId);
        // With a holder at position 3 and clickPoi 3, the text turns dark with a check drawable on
        // the right; any other row goes grey and loses the drawable, which recycled rows may still
        // carry.
        if(clickPoi ==position){
            tv.setTextColor(context.getResources().getColor(R.color.color_333));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.duihao_xuanzhong);
			/* 这一步必须要做,否则不会显示. */
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }else {
            tv.setTextColor(context.getResources().getColor(R.color.color_999));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return this;
    }

    public int getPoi(){
        return position;
    }

    public ViewHolder setImageResource(int viewId, int resId)
    {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageFromUrl(int viewId, String imgUrl)
    {
        ImageView iv = getView(viewId);
        mBitmapUtils.display(iv, imgUrl);
        return this;
    }

    public ViewHolder loadImageFromUrlWithSize(final int viewId, final String imgUrl)
    {
        final ImageView iv = getView(viewId);

        // 等测量完成后按控件尺寸加载图片
        iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the image loads once per call
                // of this method; returning true lets drawing continue.
                iv.getViewTreeObserver().removeOnPreDrawListener(this);
                int  width = iv.getMeasuredWidth();
                int  height = iv.getMeasuredHeight();
                // override decodes to the view's measured size, and DiskCacheStrategy.RESULT
                // caches that resized result on disk.
                Glide.with(context).load(imgUrl).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(width, height).into(iv);
                return true;
            }
        });

        return this;
    }
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap)
    {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    /**
     * This and the visibility setters below differ only in the view type they cast to; GONE also
     * removes the view from layout.
     */
    public ViewHolder setVisibleView(boolean isShow, int viewId) {
        TextView tv = getView(viewId);
        if (isShow){
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setIvVisibleView(boolean isShow, int viewId) {
        ImageView iv = getView(viewId);
        if (isShow){
            iv.setVisibility(View.VISIBLE);
        }else {
            iv.setVisibility(View.GONE);
        }
        return this;
    }
    public ViewHolder setVisibleViewForRelative(boolean isShow, int viewId) {
        RelativeLayout rl = getView(viewId);
        if (isShow){
            rl.setVisibility(View.VISIBLE);
        }else {
            rl.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setVisibleImageView(boolean isShow, int viewId) {
        ImageView iv = getView(viewId);
        if (isShow){
            iv.setVisibility(View.VISIBLE);
        }else {
            iv.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setOnClick(int viewId, String text){
        TextView tv = getView(viewId);
        // The listener is attached only when text is non-null and the view already has non-empty
        // text; the text itself is never set here.
        if(text!=null && !tv.getText().toString().equals("")){
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("tag","onClick");
                }
            });
        }
        return this;
    }

    public ViewHolder setTextForSpannableString(int viewId, String text){
        TextView tv = getView(viewId);
        if(text!=null && !tv.getText().toString().equals("")){
            // Colours everything after the last full-width comma. For "A，B", startPoi is 1, so "B"
            // (indexes 2 to 3) turns green; with no comma, -1 + 1 gives 0 and the whole text is
            // coloured. The parameter text only serves as a null check.
            int startPoi = tv.getText().toString().lastIndexOf("，");
            int endPoi = tv.getText().toString().length();
            changeColor(tv,tv.getText().toString(),startPoi+1,endPoi);
        }
        return this;
    }

    private void changeColor(TextView tv ,String text , int startPosition, int endPosition){
        SpannableString spanText = new SpannableString(text);
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the colour, while text
        // inserted at its end does not.
        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_34a446)),
                startPosition, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setText(spanText);
    }

    /**
     * 是否隐藏textView
     */
    public ViewHolder setTextIsShow(int viewId, int viewShow) {
        TextView tv = getView(viewId);
        // A null check covers an id that does not exist in this row's layout.
        if (tv != null) {
            tv.setVisibility(viewShow);
        }
        return this;
    }
}
