/*
 * RecyclerView adapter that shows a list of VideoCommentEntity questions. Each row shows all of
 * its answers as one HTML block, which is cut to three lines when it runs longer, with a button to
 * expand or collapse it. The collapse state of each position is kept in mTextStates. A position
 * starts as unknown and is measured in a pre-draw listener the first time it is bound, which
 * records "not overflowing" or "collapsed". After that, clicks switch it between collapsed and
 * expanded, and later binds re-apply the stored state to whatever holder is recycled onto that
 * position.
 */
package com.ixvador.videodirect.media.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.CircularImage;
import com.ixvador.videodirect.media.bean.VideoCommentEntity;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//RecyclerView.Adapter对象
public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextHolder> {

    /**
     * An Activity is required because onCreateViewHolder inflates rows with its layout inflater.
     */
    private Activity mContext;
    /**
     * The list is kept as given, not copied, and getItemCount reads its size on every call.
     */
    private List<VideoCommentEntity> datas;

    public TextListAdapter(Activity context, List<VideoCommentEntity> datas) {
        mContext = context;
        this.datas = datas;
        // Positions with no entry read back as STATE_UNKNOW, so every position starts unmeasured.
        mTextStates = new SparseArray<>();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false takes layout params from the RecyclerView but
        // leaves attaching the row to it.
        return new TextHolder(mContext.getLayoutInflater().inflate(R.layout.item_video_question, parent, false));
    }




    @Override
    public void onBindViewHolder(final TextHolder holder, final int position) {
        holder.date.setText(datas.get(position).getCreate_time());
        imageLoader.displayImage(datas.get(position).getHead_img(), holder.cirImg, ImageHttpLoad.ImageIconInit(), new AnimateFirstDisplayListener());
        holder.name.setText(datas.get(position).getTrue_name());
        holder.tvTitle.setText(datas.get(position).getTitle());
        holder.tvQuestion.setText(datas.get(position).getContent());
        holder.tv_response.setText(datas.get(position).getCount());
        holder.tv_response_text.setText(datas.get(position).getWtcc());
        // The state is read once, before any work, and decides between measuring and re-applying a
        // stored state.
        int state = mTextStates.get(position, STATE_UNKNOW);
        String strHtml = "";
        // With no answers, the button row and the answer text are hidden, and strHtml stays empty.
        if(datas.get(position).getAnswer().size()==0){
            holder.rlFlex.setVisibility(View.GONE);
            holder.tv_content_con.setVisibility(View.GONE);
        }else{
            holder.rlFlex.setVisibility(View.VISIBLE);
            holder.tv_content_con.setVisibility(View.VISIBLE);
        }
        for(int i=0;i<datas.get(position).getAnswer().size();i++){
            // Each answer adds the replier in green, then " : ", the reply text and a <br>. For
            // two answers the result is two such segments joined end to end.
            strHtml += "<font color='#34A446'>" + datas.get(position).getAnswer().get(i).getHfr() + "</font>" + " : " +  datas.get(position).getAnswer().get(i).getHfnr() + "<br>";

        }

        // Only the first bind of a position measures; the result is cached in mTextStates.
        if (state == STATE_UNKNOW) {

            // Line count is only known once laid out, so decide collapsing just before drawing
            holder.tv_content_con.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the measurement runs once per bind
                    // rather than before every frame.
                    holder.tv_content_con.getViewTreeObserver().removeOnPreDrawListener(this);
                    // For example, five laid-out lines is more than 3, so the text is clamped to 3
                    // lines and the button shows the answer count. Two lines records
                    // STATE_NOT_OVERFLOW and hides the button and its arrow.
                    if (holder.tv_content_con.getLineCount() > MAX_LINE_COUNT) {

                        holder.tv_content_con.setMaxLines(MAX_LINE_COUNT);
                        holder.tv_btn_flex.setVisibility(View.VISIBLE);
                        holder.imgFlex.setVisibility(View.VISIBLE);
                        holder.tv_btn_flex.setText("查看全部"+datas.get(position).getAnswer().size()+"条回复");
                        mTextStates.put(position, STATE_COLLAPSED);
                        holder.imgFlex.setImageResource(R.mipmap.gengduo_botton);
                    } else {
                        holder.tv_btn_flex.setVisibility(View.GONE);
                        holder.imgFlex.setVisibility(View.GONE);
                        mTextStates.put(position, STATE_NOT_OVERFLOW);
                    }
                    // Returning true lets the current frame draw with the settings just applied.
                    return true;
                }
            });
            // Max lines is lifted before the text is set, so the measured line count reflects the
            // full text even if a recycled holder was clamped before.
            holder.tv_content_con.setMaxLines(Integer.MAX_VALUE);
            holder.tv_content_con.setText(Html.fromHtml(strHtml));

        } else {
            // STATE_NOT_OVERFLOW only hides the button and its arrow and leaves the current max-lines
            // setting unchanged.
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    holder.tv_btn_flex.setVisibility(View.GONE);
                    holder.imgFlex.setVisibility(View.GONE);
                    break;
                case STATE_COLLAPSED:
                    // Re-applies the clamp and the "view all" label, because the recycled holder
                    // may have been left in another state.
                    holder.tv_content_con.setMaxLines(MAX_LINE_COUNT);
                    holder.tv_btn_flex.setVisibility(View.VISIBLE);
                    holder.imgFlex.setVisibility(View.VISIBLE);
                    holder.tv_btn_flex.setText("查看全部"+datas.get(position).getAnswer().size()+"条回复");
                    holder.imgFlex.setImageResource(R.mipmap.gengduo_botton);
                    break;

                case STATE_EXPANDED:
                    holder.tv_content_con.setMaxLines(Integer.MAX_VALUE);
                    holder.tv_btn_flex.setVisibility(View.VISIBLE);
                    holder.imgFlex.setVisibility(View.VISIBLE);
                    holder.tv_btn_flex.setText("收起回复");
                    holder.imgFlex.setImageResource(R.mipmap.gengduo_top);
                    break;
            }

            // The text is set after the max-lines setting, so the view shows this position's
            // answers under the stored state.
            holder.tv_content_con.setText(Html.fromHtml(strHtml));

        }

        // A new listener is attached on every bind and reads the state at click time, so clicks
        // change nothing while the state is unknown or not overflowing.
        holder.tv_btn_flex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = mTextStates.get(position, STATE_UNKNOW);
                // Collapsed becomes expanded with no line limit and the "collapse" label. Expanded
                // goes back to 3 lines. The new state is stored so later binds restore it.
                if (state == STATE_COLLAPSED) {
                    holder.tv_content_con.setMaxLines(Integer.MAX_VALUE);
                    holder.tv_btn_flex.setText("收起回复");
                    holder.imgFlex.setImageResource(R.mipmap.gengduo_top);
                    mTextStates.put(position, STATE_EXPANDED);
                } else if (state == STATE_EXPANDED) {
                    holder.tv_content_con.setMaxLines(MAX_LINE_COUNT);
                    holder.tv_btn_flex.setText("查看全部"+datas.get(position).getAnswer().size()+"条回复");
                    holder.imgFlex.setImageResource(R.mipmap.gengduo_botton);
                    mTextStates.put(position, STATE_COLLAPSED);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        // The item count comes straight from the list's current size.
        return datas.size();
    }


    //    ViewHolder
    public class TextHolder extends RecyclerView.ViewHolder {
        public TextView tv_content_con;
        public RelativeLayout rlFlex;
        public TextView tv_btn_flex;
        public ImageView imgFlex;
        public CircularImage cirImg;
        public TextView date;
        public TextView name;
        public TextView tvQuestion;
        public TextView tv_response;
        public TextView tv_response_text;
        public TextView tvTitle;

        /**
         * Each child view is looked up once by id here, so binding only sets values.
         */
        public TextHolder(View itemView) {
            super(itemView);
            cirImg = (CircularImage) itemView.findViewById(R.id.cir_img);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            tv_response = (TextView) itemView.findViewById(R.id.tv_response);
            tv_content_con = (TextView) itemView.findViewById(R.id.tv_content_con);
            tv_btn_flex = (TextView) itemView.findViewById(R.id.tv_btn_flex);
            imgFlex = (ImageView) itemView.findViewById(R.id.img_btn_flex);
            rlFlex = (RelativeLayout) itemView.findViewById(R.id.rl_btn_flex);
            tv_response_text = (TextView) itemView.findViewById(R.id.tv_response_text);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_video_title);
        }
    }

    /**
     * The number of answer lines shown while collapsed, and the threshold for showing the toggle.
     */
    private final int MAX_LINE_COUNT = 3;

    /**
     * Marks a position not yet measured. It is also the default for positions absent from
     * mTextStates.
     */
    private final int STATE_UNKNOW = -1;

    private final int STATE_NOT_OVERFLOW = 1;

    private final int STATE_COLLAPSED = 2;

    private final int STATE_EXPANDED = 3;

    /**
     * Keyed by adapter position rather than by holder, so the state stays with the data across
     * view recycling.
     */
    private SparseArray<Integer> mTextStates;
    private ImageLoader imageLoader;
}
