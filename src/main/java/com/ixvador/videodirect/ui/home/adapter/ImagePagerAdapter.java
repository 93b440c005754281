/*
 * Feeds a ViewPager with one full-size ImageView per page, loading each picture's address through
 * the shared ImageLoader. setInfiniteLoop returns the adapter, so it can be chained after
 * construction. When looping is on, the page count becomes Integer.MAX_VALUE so paging never
 * reaches an end, and instantiateItem maps every page back onto the list with a modulo.
 */
package com.ixvador.videodirect.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvador.videodirect.ui.home.bean.ImagePagerEntity;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页轮播图。循环时页数很大，第 position 页显示第 position % size 张图。
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImagePagerEntity> imageList;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<ImagePagerEntity> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages even in loop mode, which also keeps instantiateItem from
        // taking a modulo by zero.
        if (imageList.size() == 0) {
            return 0;
        }
        return isInfiniteLoop ? Integer.MAX_VALUE : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Page position maps to picture position % size: with 3 pictures, page 7 shows picture 1.
        ImageLoader.getInstance().displayImage(imageList.get(position % imageList.size()).getPicUrl(), imageView, ImageHttpLoad.ImageViewPagerInit());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object for each page is its ImageView itself (see isViewFromObject), so it can
        // be removed directly.
        container.removeView((View) object);
    }
}
