/*
 * Fills the cooperating-school grid from SchoolImgEntity items. Each cell uses
 * home_item_cooperate, with the school name set as text and the logo loaded from its URL through
 * ViewHolder's chained setters. The layout is fixed in the constructor, and returnPosition does
 * nothing.
 */
package com.ixvador.videodirect.ui.home.adapter;

import android.content.Context;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;
import com.ixvador.videodirect.ui.home.bean.SchoolImgEntity;

import java.util.List;

/**
 * 合作学校网格：学校标志和名称
 */
public class CooperateAdapter extends CommonAdapter<SchoolImgEntity> {

    public CooperateAdapter(Context context, List<SchoolImgEntity> datas) {
        super(context, datas, R.layout.home_item_cooperate);
    }

    @Override
    public void convert(ViewHolder vh, SchoolImgEntity school) {
        vh.setText(R.id.tv_item_cooperate, school.getName())
                .setImageFromUrl(R.id.img_item_cooperate, school.getLogoUrl());
    }

    @Override
    public void returnPosition(int count, int position) {

    }
}
