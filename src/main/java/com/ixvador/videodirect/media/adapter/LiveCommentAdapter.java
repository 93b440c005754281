/*
 * Binds each DirectCommentEntity to one row: convert chains holder setters to show the creating
 * user, creation time and content, load the creator's avatar from its URL, and hide the tv_from
 * and tv_response views.
 */
package com.ixvador.videodirect.media.adapter;

import android.content.Context;
import android.view.View;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;
import com.ixvador.videodirect.ui.home.bean.DirectCommentEntity;

import java.util.List;

public class LiveCommentAdapter extends CommonAdapter<DirectCommentEntity>{

	public LiveCommentAdapter(Context context, List<DirectCommentEntity> datas,
                              int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, DirectCommentEntity comment) {
		// The comment content goes into the tv_question view. Both extra text views are set to
		// GONE on every bind, whatever the entity holds.
		holder.setText(R.id.tv_name, comment.getCreate_user()).setText(R.id.tv_date , comment.getCreate_time()).
				setText(R.id.tv_question, comment.getContent()).setTextIsShow(R.id.tv_from, View.GONE)
				.setImageFromUrl(R.id.cir_img, comment.getCreate_user_avatar()).setTextIsShow(R.id.tv_response, View.GONE);

	}

	@Override
	public void returnPosition(int position, int status) {

	}

}
