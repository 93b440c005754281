/*
 * BaseAdapter that renders AllLiveList entries as item_my_coureslive_adapter rows and reuses
 * recycled views through the inner ViewHolder. Each getView fills the cover, title, school, join
 * count and a status label. The label reads live for 0, a countdown or starting-soon text for 1,
 * and ended for anything else. The list is a public field, so the owner can swap it and then call
 * notifyDataSetChanged.
 */
package com.ixvador.videodirect.ui.my.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.RoundAngleImageView;
import com.ixvador.videodirect.ui.my.bean.AllLiveList;
import com.ixvador.videodirect.ui.my.bean.MyLiveList;
import com.ixvador.videodirect.utils.AnimateFirstDisplayListener;
import com.ixvador.videodirect.utils.DateUtil;
import com.ixvador.videodirect.utils.ImageHttpLoad;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.var.ConstUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.HttpError;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyLiveAdapter extends BaseAdapter implements ProtocalEngineObserver {
    /**
     * Overwritten on every getView call; it points only at the holder of the row being bound.
     */
    private ViewHolder myHolder;
    private ImageLoader imageLoader;
    private Context ctx;
    /**
     * getCount, getItem and getView read this field directly, so replacing it must be followed by
     * notifyDataSetChanged.
     */
    public List<AllLiveList> allLiveList;
    public MyLiveAdapter(Context ctx, List<AllLiveList> list) {
        this.ctx = ctx;
        this.allLiveList=list;
        imageLoader = ImageLoader.getInstance();
    }
    @Override
    public int getCount() {
        return allLiveList.size();
    }
    @Override
    public Object getItem(int position) {
        return allLiveList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and AllLiveListActivity uses that id as an index into
        // its own list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder stored as the tag; a recycled row hands that holder
        // back, which skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_my_coureslive_adapter, null);
            myHolder = new ViewHolder(convertView);
            convertView.setTag(myHolder);
        }
        else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        // Image options come from ImageHttpLoad.ImageCreateInit, and each bind gets a new
        // AnimateFirstDisplayListener.
        imageLoader.displayImage(allLiveList.get(position).getPicUrl(),myHolder.courseImg, ImageHttpLoad.ImageCreateInit(), new AnimateFirstDisplayListener());
        myHolder.tvTitle.setText(allLiveList.get(position).getName());
        myHolder.tvSchool.setText(allLiveList.get(position).getSchoolName());
        myHolder.tvCount.setText(allLiveList.get(position).getJoinCount()+"");
        //0老师直播中 1未开始 2落幕
        if (allLiveList.get(position).getDirectVideoStatus() == 0) {
            myHolder.tvChapter.setText("正在直播");
            myHolder.tvChapter.setTextColor(ctx.getResources().getColor(R.color.color_34a446));
        } else if (allLiveList.get(position).getDirectVideoStatus() == 1) {
            String strText = "";
            // The colour and text are reset first because a recycled row may still carry the green
            // and label of another entry. With an empty start date the label stays empty.
            myHolder.tvChapter.setTextColor(ctx.getResources().getColor(R.color.color_666));
            myHolder.tvChapter.setText(strText);
            if (!allLiveList.get(position).getStartDate().isEmpty()) {
                try {
                    String time = DateUtil.CurrentTimeDistance(DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(allLiveList.get(position).getStartDate()).getTime());
                    // A distance text of "1" shows the starting-soon label in color_E75B5B instead
                    // of a countdown.
                    if (time.equals("1")) {
                        myHolder.tvChapter.setText("即将开始");
                        myHolder.tvChapter.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
                    } else {
                        myHolder.tvChapter.setTextColor(ctx.getResources().getColor(R.color.color_666));
                        // Only the distance inside the font tag is coloured; the rest keeps the
                        // grey set just above.
                        String strHtml = "距离开始直播还有<font color='#E75B5B'>" + time + "</font>";
                        myHolder.tvChapter.setText(Html.fromHtml(strHtml));
                    }
                } catch (Exception e) {
                    // A start date that fails to parse leaves the label empty, the same as an
                    // empty date does.
                    myHolder.tvChapter.setText(strText);
                }

            }
        } else {
            // Status 2, and any value other than 0 or 1, shows the ended label in grey.
            myHolder.tvChapter.setTextColor(ctx.getResources().getColor(R.color.color_666));
            myHolder.tvChapter.setText("直播结束");
        }
        return convertView;
    }
    private  void getMyLive() {
        // Fixed query for the first page with five rows.
        String url = "http://studyapi.example/app/directVideo/fiveList"+"?pageNum=" +1 + "&rows=" +5;
        // Each call creates a new engine with this adapter as observer.
        HttpClientUtil engine = new HttpClientUtil(ctx);
        engine.setObserver(this);
        engine.doGet(url, ConstUtils.MY_LIVE_LIST);
    }
    @Override
    public void OnProtocalFinished(Object obj, int curSchema) {
        if (curSchema == ConstUtils.MY_LIVE_LIST) {
            // A reply that Gson turns into null, such as an empty body, brings up the parse-error
            // toast.
            MyLiveList myLiveList = new Gson().fromJson(obj.toString(), MyLiveList.class);
            if (myLiveList != null) {
            } else
                ToastUtils.showToast(ctx, "数据解析错误");
        }
    }

    @Override
    public void OnProtocalError(int errorCode, int curSchema) {
        // Only a non-empty error string is toasted.
        String errorStr = HttpError.getErrorStr(errorCode);
        if (!errorStr.equals("")) {
            ToastUtils.showToast(ctx, errorStr);
        }
    }

    /**
     * Looks up the row's views once per inflated row; the type badge is hidden here, and getView
     * never shows it again.
     */
    public class ViewHolder {
        public RoundAngleImageView courseImg;
        public ImageView imgType;
        public TextView tvTitle,tvCount,tvChapter,tvSchool;
        public ViewHolder(View v) {
            this.courseImg = (RoundAngleImageView) v.findViewById(R.id.img_my_item_course);
            this.imgType = (ImageView) v.findViewById(R.id.img_my_type);
            this.imgType.setVisibility(View.GONE);
            this.tvTitle = (TextView) v.findViewById(R.id.tv_my_course_title);
            this.tvCount= (TextView) v.findViewById(R.id.tv_my_course_count);
            this.tvSchool= (TextView) v.findViewById(R.id.tv_my_course_school);
            this.tvChapter= (TextView) v.findViewById(R.id.tv_my_course_chapter);
        }
    }
}
