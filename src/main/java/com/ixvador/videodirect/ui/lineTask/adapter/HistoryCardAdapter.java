/*
 * Reuses ReportCardAdapter for the history answer sheet by turning each history item into a
 * ReportBean.QuestionsList that holds only its right/wrong code.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;

import com.ixvador.videodirect.ui.lineTask.bean.HistoryAnalysisBean;
import com.ixvador.videodirect.ui.lineTask.bean.ReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史答题卡：与作业报告的答题卡相同，正确绿色，错误红色，未批改灰色
 */
public class HistoryCardAdapter extends ReportCardAdapter {

    public HistoryCardAdapter(Context ctx, List<HistoryAnalysisBean> datas) {
        super(ctx, grades(datas));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists. It builds one
     * grade per item in the same order, so cell n reflects datas[n], and an empty list gives an
     * empty sheet.
     */
    private static List<ReportBean.QuestionsList> grades(List<HistoryAnalysisBean> datas) {
        List<ReportBean.QuestionsList> grades = new ArrayList<>();
        for (HistoryAnalysisBean bean : datas) {
            grades.add(new ReportBean.QuestionsList(bean.getRightWrong()));
        }
        return grades;
    }
}
