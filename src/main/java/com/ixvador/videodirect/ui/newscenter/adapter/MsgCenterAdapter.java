/*
 * Shows MsgCenterBean messages in a ListView, one item_course_list row each, with the message
 * content and its creation time. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag, then chooses the text and colours from the message type and its read flag: read rows
 * are drawn in color_999 and unread rows in color_333. Type "0" messages also get a reply suffix,
 * which is green HTML markup when unread. The data list is public, and the owning screen swaps or
 * edits it directly before calling notifyDataSetChanged.
 */
package com.ixvador.videodirect.ui.newscenter.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.newscenter.bean.MsgCenterBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MsgCenterAdapter extends BaseAdapter{

    private Context ctx;
    /**
     * Holds the holder of the row most recently bound; it is only meaningful inside a single
     * getView call.
     */
    private ViewHolder myHolder;
    /**
     * The initial empty list is replaced by the constructor argument, so the adapter holds the
     * caller's list object rather than a copy, and later edits to it show after
     * notifyDataSetChanged.
     */
    public List<MsgCenterBean> msgCenterData= new ArrayList<>();

    public MsgCenterAdapter( Context ctx, List<MsgCenterBean> list){
        this.ctx = ctx;
        this.msgCenterData = list;
    }

    @Override
    public int getCount() {
        return msgCenterData.size();
    }

    @Override
    public Object getItem(int i) {
        return msgCenterData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it shifts when an earlier row is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated only when there is no recycled view; a recycled view already
        // carries its holder in the tag, so findViewById is not repeated.
        if (view == null) {
            view = View.inflate(ctx, R.layout.item_course_list, null);
            myHolder = new ViewHolder(view);
            view.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) view.getTag();
        }
        String strContent;
        String strHtml;
        // getType must be non-null here because equals is called on the returned value.
        if (msgCenterData.get(i).getType().equals("0")){
            strContent = msgCenterData.get(i).getContent();
            // Only isRead == 1 counts as read; any other value takes the unread branch.
            if (msgCenterData.get(i).getIsRead() == 1){
                strHtml = "  回复>>";

                // The read case sets plain text, so the suffix shows with the row's grey colour.
                myHolder.tvContent.setText(strContent+strHtml);
                myHolder.tvContent.setTextColor(view.getResources().getColor(R.color.color_999));
                myHolder.tvDate.setTextColor(view.getResources().getColor(R.color.color_999));
            }else {
                strHtml = "  <font color='#34A446'>回复>></font>";
                //设置内容
                myHolder.tvContent.setTextColor(view.getResources().getColor(R.color.color_333));
                // The content is HTML-escaped before the markup suffix is appended, so a message
                // such as "a<b" is shown literally instead of being parsed as a tag, and null
                // content becomes an empty string.
                myHolder.tvContent.setText(Html.fromHtml(TextUtils.htmlEncode(strContent == null ? "" : strContent)+strHtml));
                myHolder.tvDate.setTextColor(view.getResources().getColor(R.color.color_333));

            }

        }else if (msgCenterData.get(i).getType().equals("4")){
            strContent = msgCenterData.get(i).getContent();
            //设置内容
            myHolder.tvContent.setText(strContent);
            if (msgCenterData.get(i).getIsRead() == 1){
                myHolder.tvContent.setTextColor(view.getResources().getColor(R.color.color_999));
                myHolder.tvDate.setTextColor(view.getResources().getColor(R.color.color_999));
            }else {
                myHolder.tvContent.setTextColor(view.getResources().getColor(R.color.color_333));
                myHolder.tvDate.setTextColor(view.getResources().getColor(R.color.color_333));

            }
        }else {
            strContent = msgCenterData.get(i).getContent();
            //设置内容
            myHolder.tvContent.setText(strContent);
            if (msgCenterData.get(i).getIsRead() == 1){
                myHolder.tvContent.setTextColor(view.getResources().getColor(R.color.color_999));
                myHolder.tvDate.setTextColor(view.getResources().getColor(R.color.color_999));
            }else {
                myHolder.tvContent.setTextColor(view.getResources().getColor(R.color.color_333));
                myHolder.tvDate.setTextColor(view.getResources().getColor(R.color.color_333));
            }

        }

        // createTime is shown exactly as it was received, without reformatting.
        myHolder.tvDate.setText(msgCenterData.get(i).getCreateTime());

        return view;
    }

    /**
     * Caches the two text views of a row so each bind can skip the view lookups.
     */
    public static class ViewHolder{
        private TextView tvContent, tvDate;
        public ViewHolder(View view) {
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
        }
    }

    private String  getMouthDay(String dataStr){

        Calendar calendar = Calendar.getInstance();
        String riQi = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(dataStr);
            calendar.setTime(date);
            calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);

            riQi = month + "月" + day + "日  " + hour + ":" + minute;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return riQi;
    }
}
