/*
 * Shows a grid of earlier answers passed in by the caller and returns the tapped cell to it.
 * initData reads the list from the intent extras under answers, which must be present. Tapping a
 * cell finishes with RESULT_OK and puts the cell's item id under intAnswer.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.BaseActivity;
import com.ixvador.videodirect.ui.lineTask.adapter.HistoryCardAdapter;
import com.ixvador.videodirect.ui.lineTask.bean.HistoryAnalysisBean;

import java.util.List;

public class HistoryCardActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridCard;
    private ImageView imgBack;
    private List<HistoryAnalysisBean> hisList;
    private HistoryCardAdapter cardAdapter;

    public TextView tvTitle;

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.answer_history_card, null);
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        gridCard = (GridView) findViewById(R.id.grid_answer_card);
        tvTitle = (TextView) findViewById(R.id.tv_public_title);
        imgBack = (ImageView) findViewById(R.id.iv_public_back);

        imgBack.setOnClickListener(this);
    }

    private void initData() {
        // getExtras returns null when the intent carries no extras, and this line would then
        // throw.
        hisList = (List<HistoryAnalysisBean>) getIntent().getExtras().getSerializable("answers");

        tvTitle.setText("答题卡");
        cardAdapter = new HistoryCardAdapter(this, hisList);
        gridCard.setAdapter(cardAdapter);
        gridCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The long id is turned into an int through its text form, which throws if it lies
                // outside int range.
                intent.putExtra("intAnswer", Integer.parseInt(id + ""));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                break;
        }
    }
}
