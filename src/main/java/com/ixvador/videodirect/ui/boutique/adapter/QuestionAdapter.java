/*
 * Shows a list of questions, each row with an avatar, a name, a title, a source name, a response
 * count and a month-and-day date. getView inflates item_question once per new row and afterwards
 * reuses the tagged ViewHolder. It loads the avatar through the shared ImageLoader with the app's
 * icon display options and formats the creation time with getMouthDay.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.CircularImage;
import com.ixvador.videodirect.ui.my.bean.MyQuestionList;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor's list, which is kept by reference.
     */
    private List<MyQuestionList> myQuestList = new ArrayList<MyQuestionList>();
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Holds whichever holder was bound last; it is reassigned at the start of each getView before
     * use.
     */
    private ViewHolder myHolder;
    /**
     * Reused as getMouthDay's result and overwritten on each call.
     */
    String riQi = "";


    public QuestionAdapter(Context context, List<MyQuestionList> myQuestList) {
        this.context = context;
        this.myQuestList = myQuestList;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return myQuestList.size();
    }

    @Override
    public Object getItem(int position) {
        return myQuestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            v = View.inflate(context, R.layout.item_question, null);
            myHolder = new ViewHolder(v);
            v.setTag(myHolder);
        } else {
            v = convertView;
            myHolder = (ViewHolder) v.getTag();
        }

        // The avatar loads asynchronously from getHead_img into the row's circular image, with a
        // new display listener for each bind.
        imageLoader.displayImage(myQuestList.get(position).getHead_img(),
                myHolder.cirImg, ImageHttpLoad.ImageIconInit(), new AnimateFirstDisplayListener());
        myHolder.tvName.setText(myQuestList.get(position).getTrue_name());
        myHolder.tvQuestion.setText(myQuestList.get(position).getTitle());
        myHolder.tvFrom.setText(myQuestList.get(position).getName());
        // The count is turned into text by appending an empty string.
        myHolder.tvResponse.setText(myQuestList.get(position).getCount()+"");
        myHolder.tvDate.setText(getMouthDay(myQuestList.get(position).getCreate_time()));
        return v;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp with a new formatter in the default time zone.
     * Calendar.MONTH is zero-based, so a month index of 2 and day 5 give 3月5日. Text that does not
     * match the pattern returns an empty string.
     */
    private String getMouthDay(String data) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(data);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int mouth = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            riQi = (mouth + 1) + "月"
                    + day + "日";
        } catch (ParseException e) {
            e.printStackTrace();
            riQi = "";
        }

        return riQi;
    }


    public class ViewHolder {
        private CircularImage cirImg;
        private TextView tvName;
        private TextView tvQuestion;
        private TextView tvFrom;
        private TextView tvResponse, tvDate;

        private ViewHolder(View v) {
            cirImg = (CircularImage) v.findViewById(R.id.cir_img);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            tvQuestion = (TextView) v.findViewById(R.id.tv_question);
            tvFrom = (TextView) v.findViewById(R.id.tv_from);
            tvResponse = (TextView) v.findViewById(R.id.tv_response);
        }
    }

}
