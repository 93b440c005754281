/*
 * Shows past homework grouped by date. Each row carries the group's date and a nested ListView
 * whose adapter is a HistorySonTaskAdapter over that group's homework. Tapping a nested item
 * starts ReportTask with that homework's id in the "workId" extra.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.boutique.adapter.CommonAdapter;
import com.ixvador.videodirect.ui.boutique.adapter.ViewHolder;
import com.ixvador.videodirect.ui.lineTask.activity.ReportTask;
import com.ixvador.videodirect.ui.lineTask.bean.HistoryListBean;

import java.util.List;

/**
 * 历史作业：按日期分组，每组的作业由 HistorySonTaskAdapter 显示，点击一份作业打开作业报告
 */
public class HistoryTaskAdapter extends CommonAdapter<HistoryListBean> {

    public HistoryTaskAdapter(Context context, List<HistoryListBean> datas) {
        super(context, datas, R.layout.task_his_group);
    }

    @Override
    public void convert(ViewHolder vh, final HistoryListBean group) {
        vh.setText(R.id.tv_date, group.getCreateTime());
        ListView lvSon = vh.getView(R.id.lv_task_son);
        // A fresh inner adapter is set on every bind, so a recycled row never keeps the previous
        // group's items.
        lvSon.setAdapter(new HistorySonTaskAdapter(context, group.getHomework()));
        lvSon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ReportTask.class);
                // The nested list's position indexes group.getHomework() directly, which requires
                // the inner adapter to show that list in the same order, without extra rows.
                intent.putExtra("workId", group.getHomework().get(position).getHomeworkId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void returnPosition(int count, int position) {

    }
}
