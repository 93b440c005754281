/*
 * Lists the answers to a question, each row filling a person text, a date and a teacher-name field
 * from an AnswerBean. Rows are inflated from item_question_details once and rebound through a
 * tagged ViewHolder. getMouthDay reduces the reply timestamp to a month and day.
 */
package com.ixvador.videodirect.ui.boutique.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.my.bean.AnswerBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuestionDetailsAdapter extends BaseAdapter {
    private List<AnswerBean> myQuestList=new ArrayList<AnswerBean>();
    private Context context;
    /**
     * Last bound holder, reassigned at the start of every getView.
     */
    private ViewHolder myHolder;
    String riQi="";


    public QuestionDetailsAdapter(Context context,List<AnswerBean> myQuestList){
        this.context=context;
        this.myQuestList=myQuestList;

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
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = null;
        if(view==null){
            v=View.inflate(context, R.layout.item_question_details,null);
            myHolder=new ViewHolder(v);
            v.setTag(myHolder);
        }else {
            v=view;
            myHolder=(ViewHolder)v.getTag();
        }

        myHolder.tvPerson.setText(myQuestList.get(position).getHfnr());
        myHolder.tvDate.setText(getMouthDay(myQuestList.get(position).getHfsj()));
        myHolder.tv_teacher_name.setText(myQuestList.get(position).getHfr());
        return v;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string with a fresh formatter. On success it builds the
     * month, then 月, then the day and 日, so a month index of 11 and day 31 give 12月31日. On
     * ParseException it prints the trace and returns an empty string.
     */
    private String getMouthDay(String data){

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date=sdf.parse(data);
            Calendar calendar= Calendar.getInstance();
            calendar.setTime(date);
            int year=calendar.get(Calendar.YEAR);
            int mouth=calendar.get(Calendar.MONTH);
            int day=calendar.get(Calendar.DATE);
            // Adding 1 is needed because Calendar.MONTH counts January as 0.
            riQi =(mouth+1)+"月"
                    +day+"日";
        } catch (ParseException e) {
            e.printStackTrace();
            riQi = "";
        }

        return riQi;
    }

    public class ViewHolder{
        private TextView tvPerson, tvDate;
        private TextView tv_teacher_name;
        public ViewHolder(View v){
            tvPerson=(TextView)v.findViewById(R.id.tv_person);
            tvDate=(TextView)v.findViewById(R.id.tv_date);

            tv_teacher_name=(TextView) v.findViewById(R.id.tv_teacher_name);

        }
    }
}
