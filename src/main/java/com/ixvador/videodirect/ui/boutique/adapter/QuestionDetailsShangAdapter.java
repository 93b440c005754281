/*
 * Binds question-detail records to list rows, each showing an avatar, name, question text, a
 * source field, a reply count, a month-day date and a title. getView reuses recycled row views
 * through the ViewHolder kept in each row's tag, so the child views are looked up only once per
 * inflated row. The avatar is loaded asynchronously through the shared ImageLoader instance. The
 * date text comes from getMouthDay, which writes its result into the riQi field before returning
 * it.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.CircularImage;
import com.ixvador.videodirect.ui.my.bean.MyQuestionDetails;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuestionDetailsShangAdapter extends BaseAdapter{
    private Context context;
    /**
     * The empty list is replaced in the constructor by the caller's own list reference, so changes
     * the caller makes to that list show on the next refresh.
     */
    private List<MyQuestionDetails> myQuestList = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * Holds only the holder of the row most recently bound, because every getView call overwrites
     * it.
     */
    private ViewHolder myHolder;
    /**
     * Shared by every getMouthDay call; it keeps the last formatted date, or "" after a parse
     * failure.
     */
    String riQi = "";

    public QuestionDetailsShangAdapter(Context context, List<MyQuestionDetails> myQuestionDetailsList) {
        this.context = context;
        this.myQuestList = myQuestionDetailsList;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return myQuestList.size();
    }

    @Override
    public Object getItem(int i) {
        return myQuestList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A null view means the list has no row to recycle, so one is inflated and its holder is
        // stored as the tag; otherwise the stored holder is reused.
        if(view==null){
            view = View.inflate(context, R.layout.item_question,null);
            myHolder = new ViewHolder(view);
            view.setTag(myHolder);
        }else{
            myHolder = (ViewHolder) view.getTag();
        }
        // The image loader fetches the avatar URL in the background into the circular image, using
        // the options built by ImageHttpLoad and the given display listener.
        imageLoader.displayImage(myQuestList.get(position).getHead_img(), myHolder.cirImg, ImageHttpLoad.ImageViewPagerInit(), new AnimateFirstDisplayListener());
        myHolder.tvName.setText(myQuestList.get(position).getTrue_name());
        myHolder.tvQuestion.setText(myQuestList.get(position).getContent());
        myHolder.tvFrom.setText(myQuestList.get(position).getWtcc());
        // Appending "" turns the int count into a String; passing the int straight to setText
        // would be read as a string resource id.
        myHolder.tvResponse.setText(myQuestList.get(position).getCount()+"");//回复数量
        // Only the month and day of the creation time are shown.
        myHolder.tvDate.setText(getMouthDay(myQuestList.get(position).getCreate_time()));//日期处理
        myHolder.tv_title.setText(myQuestList.get(position).getTitle());
        return view;
    }

    public class ViewHolder{
        private CircularImage cirImg;
        private TextView tvName;
        private TextView tvQuestion;
        private TextView tvFrom;
        private TextView tvDate;
        private TextView tvResponse;
        private TextView tv_title;
        private ViewHolder(View view){
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            cirImg = (CircularImage) view.findViewById(R.id.cir_img);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvQuestion = (TextView) view.findViewById(R.id.tv_question);
            tvFrom = (TextView) view.findViewById(R.id.tv_from);
            tvResponse = (TextView) view.findViewById(R.id.tv_response);
        }
    }
    /**
     * 传入一个字符串
     * 返回月份和日期
     */
    private String getMouthDay(String str) {
        //指定一个日期格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date datej = null;
        try {
            // The input must match "yyyy-MM-dd HH:mm:ss", or parse throws ParseException.
            datej = formatter.parse(str);
            //把Date转换成Calendar
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(datej);
            //拿出年月日
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March yields 2, and the +1 below makes it 3; the
            // fifth of March becomes "3月5日".
            int mouth = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            riQi = (mouth+1)+"月"+day+"日";
        } catch (ParseException e) {
            e.printStackTrace();
            riQi = "";
        }
        return riQi;
    }
}
