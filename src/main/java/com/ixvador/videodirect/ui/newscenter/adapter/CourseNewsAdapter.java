/*
 * Binds a list of strings to rows of the given layout through CommonAdapter, whose convert hook
 * fills each row's tv_content view through the row ViewHolder and registers a click on it.
 */
package com.ixvador.videodirect.ui.newscenter.adapter;

import android.content.Context;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;

import java.util.List;

/**
 * 课程信息适配器
 */

public class CourseNewsAdapter extends CommonAdapter<String>{

    /**
     * Hands the context, the row data and the row layout id to CommonAdapter unchanged.
     */
    public CourseNewsAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder myHolder, String mainTitle) {

        myHolder.setTextForSpannableString(R.id.tv_content, "");
        myHolder.setOnClick(R.id.tv_content, "convert");

    }

	@Override
	public void returnPosition(int count, int position) {

	}

}
