/*
 * Binds each LiveCommentEntity to one row: convert chains holder setters to show the author's true
 * name, creation time and title, load the head image from its URL, and hide the tv_from and
 * tv_response views.
 */
package com.ixvador.videodirect.media.adapter;

import android.content.Context;
import android.view.View;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.media.bean.LiveCommentEntity;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;

import java.util.List;

public class CommentAdapter extends CommonAdapter<LiveCommentEntity>{

	public CommentAdapter(Context context, List<LiveCommentEntity> datas,
                           int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, LiveCommentEntity comment) {
		// The title goes into the tv_question view. Both extra text views are set to GONE on every
		// bind, so a row never shows them.
		holder.setText(R.id.tv_name, comment.getTrue_name()).setText(R.id.tv_date , comment.getCreate_time()).
				setText(R.id.tv_question, comment.getTitle()).setTextIsShow(R.id.tv_from, View.GONE)
				.setImageFromUrl(R.id.cir_img, comment.getHead_img()).setTextIsShow(R.id.tv_response, View.GONE);

	}

	/**
	 * Left empty, so position and status callbacks have no effect in this adapter.
	 */
	@Override
	public void returnPosition(int position, int status) {

	}

}
