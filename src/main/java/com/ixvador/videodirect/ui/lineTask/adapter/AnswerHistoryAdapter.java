/*
 * Feeds a ViewPager of reviewed answers. Each page is a pre-built view from viewItems, and
 * instantiateItem fills it according to the question type of the HistoryAnalysisBean at the same
 * index. A filled page shows the question, grading state, correct answer, the learner's answer,
 * analysis, test point, source and teacher remarks. Choice pages hand their options to a
 * SingleHistoryAdapter, fill-in-the-blank pages turn placeholder markers into underscores plus
 * ranges for FillBlankView, and true/false pages highlight the chosen option. viewItems and
 * answerList must be index-aligned, since the page count comes from answerList while the views
 * come from viewItems.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.StaticListView;
import com.ixvador.videodirect.custom.utils.AnswerRange;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;
import com.ixvador.videodirect.ui.lineTask.FillBlankView;
import com.ixvador.videodirect.ui.lineTask.bean.HistoryAnalysisBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnswerHistoryAdapter extends PagerAdapter {
    private List<View> viewItems;
    /**
     * Holds the page view of the most recent instantiateItem call; it is overwritten on every
     * call, so it only refers to the current position while that call runs.
     */
    private View convertView;
    private List<HistoryAnalysisBean> answerList;
    private String[] strLetter = {"A", "B", "C",
            "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S",
            "T", "U"};
    private Context ctx;
    /**
     * Passed to every SingleHistoryAdapter and FillBlankView created here, so each page looks up
     * data for the same task.
     */
    private String taskID;
    private SqliteDao sqlDao;
    /**
     * Answer rows for taskID, read once in the constructor and not reloaded afterwards.
     */
    List<AnswerRealmTable> answerTab=null;

    /**
     * Keeps the given lists by reference, so later changes to them show up in later pages, and
     * queries the stored answers for taskID on the calling thread.
     */
    public AnswerHistoryAdapter(Context ctx, List<View> viewItems,
                         List<HistoryAnalysisBean> answerList,String taskID) {
        this.ctx = ctx;
        this.taskID=taskID;
        this.viewItems = viewItems;
        this.answerList = answerList;
        // The DAO is built on the application instance rather than on ctx.
        sqlDao = new SqliteDao(HuatecApplication.getInstance());
        answerTab = sqlDao.getAnswerData(taskID);
    }

    @Override
    public int getCount() {
        // The page count follows answerList; viewItems must hold at least as many views, or
        // instantiateItem and destroyItem throw IndexOutOfBoundsException.
        return answerList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position rather than through object; this matches because
        // instantiateItem returns that same view for the position.
        container.removeView(viewItems.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each position owns one fixed view, so the whole page is refilled from its bean every
        // time the pager instantiates it.
        convertView = viewItems.get(position);
        //Vacant填空题
        //Topic简述题
        //Boolean判断题
        //SelectViewHolder单选题和多选题
//        1为单选、2为多选、3为判断、4为填空、5为简述
        switch (answerList.get(position).getType()){
            // Single choice shows only the first entry of getAnswer and getMyAnswer, e.g. an
            // answer of {"B"} gives "正确答案:B"; an empty array leaves only the label.
            case 1://titleView1
                SelectViewHolder aloneView = new SelectViewHolder(convertView);
                // Question numbers are 1-based, so position 0 is titled "1、" followed by the
                // content.
                aloneView.tvSubTitle.setText((position + 1) + "、" + answerList.get(position).getContent());
                SingleHistoryAdapter singleChoiseAdapter = new SingleHistoryAdapter(ctx,
                        answerList.get(position).getOptions(),answerList.get(position).getQuestionMonId(),taskID);
                aloneView.list_answer.setAdapter(singleChoiseAdapter);

                aloneView.tvHistoryAnalysis.setText(answerList.get(position).getQuestionAnalysis());
                aloneView.tvTestCenter.setText(answerList.get(position).getTestpoint());
                aloneView.tvSource.setText(answerList.get(position).getSource());
                // getRemarks must not be null, because equals is called on it; an empty string
                // hides the teacher-comment block, and any other text is shown as the comment.
                if (answerList.get(position).getRemarks().equals("")) {
                    aloneView.llTeacherCon.setVisibility(View.GONE);
                } else {
                    aloneView.tvTeacherComments.setText(answerList.get(position).getRemarks());
                }

                // Grading codes: 0 shows "correct" in green, 1 "wrong" in red, 2 "not graded" in
                // grey; any other value leaves tvAnswerState as the layout set it.
                switch (answerList.get(position).getRightWrong()) {
                    case 0:
                        aloneView.tvAnswerState.setText("回答正确");
                        aloneView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_33A145));
                        break;
                    case 1:
                        aloneView.tvAnswerState.setText("回答错误");
                        aloneView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
                        break;
                    case 2:
                        aloneView.tvAnswerState.setText("未批改");
                        aloneView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_666));
                        break;
                }
                if (answerList.get(position).getAnswer().length > 0) {
                    aloneView.tvAnswerCorrect.setText("正确答案:" + answerList.get(position).getAnswer()[0]);
                } else {
                    aloneView.tvAnswerCorrect.setText("正确答案:");
                }

                if (answerList.get(position).getMyAnswer().length > 0) {
                    aloneView.tvAnswerError.setText("你的答案:" + answerList.get(position).getMyAnswer()[0]);
                }else {
                    aloneView.tvAnswerError.setText("你的答案:");
                }
                break;
            // Multiple choice reuses the choice holder and SingleHistoryAdapter; only the answer
            // lines differ, listing every selected letter instead of the first.
            case 2://titleView2
                SelectViewHolder manyView = new SelectViewHolder(convertView);
                manyView.tvSubTitle.setText((position + 1) + "、" + answerList.get(position).getContent());
                SingleHistoryAdapter mutChoiseAdapter = new SingleHistoryAdapter(ctx,
                        answerList.get(position).getOptions(),answerList.get(position).getQuestionMonId(),taskID);
                manyView.list_answer.setAdapter(mutChoiseAdapter);
                manyView.tvHistoryAnalysis.setText(answerList.get(position).getQuestionAnalysis());
                manyView.tvTestCenter.setText(answerList.get(position).getTestpoint());
                manyView.tvSource.setText(answerList.get(position).getSource());
                if (answerList.get(position).getRemarks().equals("")) {
                    manyView.llTeacherCon.setVisibility(View.GONE);
                } else {
                    manyView.tvTeacherComments.setText(answerList.get(position).getRemarks());
                }

                switch (answerList.get(position).getRightWrong()) {
                    case 0:
                        manyView.tvAnswerState.setText("回答正确");
                        manyView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_33A145));
                        break;
                    case 1:
                        manyView.tvAnswerState.setText("回答错误");
                        manyView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
                        break;
                    case 2:
                        manyView.tvAnswerState.setText("未批改");
                        manyView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_666));
                        break;
                }

                // Correct letters are joined in stored order with no separator, e.g. {"A","C"}
                // gives "AC".
                StringBuffer checkStrBuf = new StringBuffer();
                for (int z = 0; z < answerList.get(position).getAnswer().length; z++) {
                    checkStrBuf.append(answerList.get(position).getAnswer()[z]);
                }
                String strAns = checkStrBuf.toString();
                if (answerList.get(position).getAnswer().length > 0) {
                    manyView.tvAnswerCorrect.setText("正确答案:" + strAns);
                } else {
                    manyView.tvAnswerCorrect.setText("正确答案:");
                }

                StringBuffer myStrBuf = new StringBuffer();
                // The learner's letters are sorted in place before joining so they read
                // alphabetically, e.g. {"D","A","B"} becomes "ABD"; the sort acts on whatever
                // array getMyAnswer returns.
                if (answerList != null && answerList.get(position).getMyAnswer().length > 0) {
                    Arrays.sort(answerList.get(position).getMyAnswer());
                }
                for (int z = 0; z < answerList.get(position).getMyAnswer().length; z++) {
                    myStrBuf.append(answerList.get(position).getMyAnswer()[z]);
                }

                String myStrAns = myStrBuf.toString();
                if (answerList.get(position).getMyAnswer().length > 0) {
                    manyView.tvAnswerError.setText("你的答案:" + myStrAns);
                } else {
                    manyView.tvAnswerError.setText("你的答案:");
                }
                break;
            // True/false: both option backgrounds are reset to the unselected drawable first, so
            // that only the option matching the learner's answer ends up highlighted.
            case 3://booleanView
                BooleanViewHolder boolView = new BooleanViewHolder(convertView);
                boolView.subject_title.setText((position + 1) + "、" + answerList.get(position).getContent());
                boolView.tvHistoryAnalysis.setText(answerList.get(position).getQuestionAnalysis());
                boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                boolView.tvTestCenter.setText(answerList.get(position).getTestpoint());
                boolView.tvSource.setText(answerList.get(position).getSource());
                if (answerList.get(position).getRemarks().equals("")) {
                    boolView.llTeacherCon.setVisibility(View.GONE);
                } else {
                    boolView.tvTeacherComments.setText(answerList.get(position).getRemarks());
                }

                switch (answerList.get(position).getRightWrong()) {
                    case 0:
                        boolView.tvAnswerState.setText("回答正确");
                        boolView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_33A145));
                        break;
                    case 1:
                        boolView.tvAnswerState.setText("回答错误");
                        boolView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
                        break;
                    case 2:
                        boolView.tvAnswerState.setText("未批改");
                        boolView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_666));
                        break;
                }

                // These labels get no answer text for this type; the answers are shown by the
                // imgCorrect and imgError icons instead.
                boolView.tvAnswerCorrect.setText("正确答案:");
                boolView.tvAnswerError.setText("你的答案:");

                // Answers are compared with the exact strings "true" and "false"; any other value
                // makes the icon visible but leaves its image as the layout set it.
                if (answerList.get(position).getAnswer().length > 0) {
                    boolView.imgCorrect.setVisibility(View.VISIBLE);
                    if (answerList.get(position).getAnswer()[0].equals("true")) {
                        boolView.imgCorrect.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.panduan_zhengque));
                    } else if (answerList.get(position).getAnswer()[0].equals("false")) {
                        boolView.imgCorrect.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.panduan_cuowu));
                    }
                }
                // The learner's answer both highlights rlTrue or rlFalse and gives imgError the
                // matching icon.
                if (answerList.get(position).getMyAnswer().length > 0) {
                    boolView.imgError.setVisibility(View.VISIBLE);
                    if (answerList.get(position).getMyAnswer()[0].equals("true")) {
                        boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                        boolView.imgError.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.panduan_zhengque));
                    } else if (answerList.get(position).getMyAnswer()[0].equals("false")) {
                        boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                        boolView.imgError.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.panduan_cuowu));
                    }
                }
                break;
            // Fill-in-the-blank: answers are numbered per blank, e.g. {"x","y"} gives "(1)x(2)y",
            // placed on a new line after the label and followed by two spaces.
            case 4://boxView
                VacantViewHolder vacantView = new VacantViewHolder(convertView);
                vacantView.tvHistoryAnalysis.setText(answerList.get(position).getQuestionAnalysis());
                vacantView.tvTestCenter.setText(answerList.get(position).getTestpoint());
                vacantView.tvSource.setText(answerList.get(position).getSource());
                if (answerList.get(position).getRemarks().equals("")) {
                    vacantView.llTeacherCon.setVisibility(View.GONE);
                } else {
                    vacantView.tvTeacherComments.setText(answerList.get(position).getRemarks());
                }

                switch (answerList.get(position).getRightWrong()) {
                    case 0:
                        vacantView.tvAnswerState.setText("回答正确");
                        vacantView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_33A145));
                        break;
                    case 1:
                        vacantView.tvAnswerState.setText("回答错误");
                        vacantView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
                        break;
                    case 2:
                        vacantView.tvAnswerState.setText("未批改");
                        vacantView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_666));
                        break;
                }

                StringBuffer answerBuf = new StringBuffer();
                for (int z = 0; z < answerList.get(position).getAnswer().length; z++) {
                    answerBuf.append("("+(z+1)+")"+answerList.get(position).getAnswer()[z]);
                }
                if (answerList.get(position).getAnswer().length > 0) {
                    vacantView.tvAnswerCorrect.setText("正确答案: \n" + answerBuf.toString()+"  ");
                } else {
                    vacantView.tvAnswerCorrect.setText("正确答案:");
                }

                StringBuffer myAnswerBuf = new StringBuffer();
                for (int z = 0; z < answerList.get(position).getMyAnswer().length; z++) {
                    myAnswerBuf.append("("+(z+1)+")"+answerList.get(position).getMyAnswer()[z]);
                }
                if (answerList.get(position).getMyAnswer().length > 0) {
                    vacantView.tvAnswerError.setText("你的答案: \n" + myAnswerBuf+"  ");
                } else {
                    vacantView.tvAnswerError.setText("你的答案:");
                }

                // questionText starts with the question number, so the blank ranges below count its
                // characters too.
                String questionText =(position+1)+"、"+answerList.get(position).getContent();
                // A blank marker is "&<", one or more word characters, then ">". Each marker is
                // replaced by eight underscores, and rangeList records where those underscores
                // fall in blankText so FillBlankView can locate every blank.
                Pattern pt = Pattern.compile("&<\\w{1,}>");
                //获得&<>所占的空间
                Matcher mt=pt.matcher(questionText);
                List<AnswerRange>rangeList=new ArrayList<>();
                int poi=0;
                while (mt.find()) {
                    // Each earlier blank moves later text right by 4, which equals the growth of a
                    // four-character marker such as "&<1>" into eight underscores. Example:
                    // "3、a&<1>b&<2>" has matches at 3 and 8, giving ranges 3–11 and 8+4=12–20, and
                    // blankText "3、a________b________" has underscores at 3–10 and 12–19. These
                    // offsets hold only for four-character markers.
                    int start=poi * 4 +mt.start();
                    int end=start+8;
                    poi++;
                    AnswerRange answerRange=new AnswerRange(start,end);
                    rangeList.add(answerRange);
                }
                // replaceAll resets the matcher and scans from the start, so it still sees every
                // marker after the find loop has consumed the input.
                String blankText=mt.replaceAll("________");

                // FillBlankView gets the blanked text and ranges together with the task, question
                // id, type and page position that tie the blanks to this question.
                vacantView.fillBlankView.setData(blankText, rangeList, taskID, answerList.get(position).getQuestionMonId(),
                        answerList.get(position).getType(), position);
                vacantView.fillBlankView.setShowData(false);
                break;
            // Short answer: the answer box and the correct-answer line are hidden, leaving a
            // read-only view of the learner's text.
            case 5://core
                TopicViewHolder topicView = new TopicViewHolder(convertView);
                topicView.tvHistoryAnalysis.setText(answerList.get(position).getQuestionAnalysis());
                topicView.tvTestCenter.setText(answerList.get(position).getTestpoint());
                topicView.tvSource.setText(answerList.get(position).getSource());
                if (answerList.get(position).getRemarks().equals("")) {
                    topicView.llTeacherCon.setVisibility(View.GONE);
                } else {
                    topicView.tvTeacherComments.setText(answerList.get(position).getRemarks());
                }
                topicView.etAnswer.setVisibility(View.GONE);
                topicView.subject_title.setText((position + 1) + "、" + answerList.get(position).getContent());

                switch (answerList.get(position).getRightWrong()) {
                    case 0:
                        topicView.tvAnswerState.setText("回答正确");
                        topicView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_33A145));
                        break;
                    case 1:
                        topicView.tvAnswerState.setText("回答错误");
                        topicView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_E75B5B));
                        break;
                    case 2:
                        topicView.tvAnswerState.setText("未批改");
                        topicView.tvAnswerState.setTextColor(ctx.getResources().getColor(R.color.color_666));
                        break;
                }
                topicView.tvAnswerCorrect.setVisibility(View.GONE);//设置GONE
                // Only the last element of getMyAnswer survives the loop, e.g. {"p","q"} shows
                // "q"; an empty array leaves strShort empty and only the label is shown.
                String strShort = "";
                for (int z = 0; z < answerList.get(position).getMyAnswer().length; z++) {
                    strShort = answerList.get(position).getMyAnswer()[z];
                }
                if (answerList.get(position).getMyAnswer().length > 0) {
                    topicView.tvAnswerError.setText("你的答案: \n" + strShort);
                } else {
                    topicView.tvAnswerError.setText("你的答案:");
                }
                break;
        }

        // The view is added to the container only after it has been filled, and the same view is
        // returned as the key checked by isViewFromObject. A type outside 1–5 adds the page
        // without filling it.
        container.addView(viewItems.get(position));
        return convertView;
    }

    //*****************单选多选题***************************

    class SelectViewHolder {
        /**
         * Widgets of a single- or multiple-choice page; holders are not cached, so a fresh one is
         * built each time the page is instantiated.
         */
        TextView tvSubTitle;
        StaticListView list_answer;
        LinearLayout llAnalysis;
        TextView tvAnswerState;
        TextView tvAnswerCorrect;//答案解析的控件
        TextView tvAnswerError;
        TextView tvHistoryAnalysis;
        TextView tvTestCenter;
        TextView tvSource;
        TextView tvTeacherComments;//老师的评语
        LinearLayout llTeacherCon;

        /**
         * Forces the analysis section visible, so every review page shows it; ll_analysis must
         * exist in the page layout or setVisibility throws NullPointerException, and other missing
         * ids fail later when instantiateItem uses them.
         */
        public SelectViewHolder(View view) {
            tvSubTitle = (TextView) view.findViewById(R.id.tv_subject_title);
            list_answer = (StaticListView) view.findViewById(R.id.list_answer);
            llAnalysis = (LinearLayout) view.findViewById(R.id.ll_analysis);
            llAnalysis.setVisibility(View.VISIBLE);

            tvAnswerState = (TextView) view.findViewById(R.id.tv_answer_state);
            tvAnswerCorrect = (TextView) view.findViewById(R.id.tv_answer_correct);
            tvAnswerError = (TextView) view.findViewById(R.id.tv_answer_error);
            tvHistoryAnalysis = (TextView) view.findViewById(R.id.tv_history_analysis);
            tvTestCenter = (TextView) view.findViewById(R.id.tv_test_center);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvTeacherComments = (TextView) view.findViewById(R.id.tv_teacher_comments);
            llTeacherCon = (LinearLayout) view.findViewById(R.id.layout_teacher_con);
        }
    }

    //*****************填空题*****************************

    /**
     * 控件10个
     */
    class VacantViewHolder {
        /**
         * Fill-in-the-blank holder; the question text is drawn by FillBlankView, so there is no
         * separate title TextView.
         */
        FillBlankView fillBlankView;

        LinearLayout llAnalysis;
        TextView tvAnswerState;
        TextView tvAnswerCorrect;
        TextView tvAnswerError;
        TextView tvHistoryAnalysis;
        TextView tvTestCenter;
        TextView tvSource;
        TextView tvTeacherComments;
        LinearLayout llTeacherCon;

        /**
         * Same analysis-section handling as the choice holder; fbv_content must resolve to a
         * FillBlankView or the cast fails.
         */
        public VacantViewHolder(View view) {
            fillBlankView = (FillBlankView) view.findViewById(R.id.fbv_content);
            llAnalysis = (LinearLayout) view.findViewById(R.id.ll_analysis);
            llAnalysis.setVisibility(View.VISIBLE);

            tvAnswerState = (TextView) view.findViewById(R.id.tv_answer_state);
            tvAnswerCorrect = (TextView) view.findViewById(R.id.tv_answer_correct);
            tvAnswerError = (TextView) view.findViewById(R.id.tv_answer_error);
            tvHistoryAnalysis = (TextView) view.findViewById(R.id.tv_history_analysis);
            tvTestCenter = (TextView) view.findViewById(R.id.tv_test_center);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvTeacherComments = (TextView) view.findViewById(R.id.tv_teacher_comments);
            llTeacherCon = (LinearLayout) view.findViewById(R.id.layout_teacher_con);
        }
    }

    //*****************简述题*********************************

    class TopicViewHolder {
        /**
         * Short-answer holder; instantiateItem uses etAnswer only to hide it.
         */
        TextView subject_title;
        EditText etAnswer;
        LinearLayout llAnalysis;
        TextView tvAnswerState;
        TextView tvAnswerCorrect;
        TextView tvAnswerError;
        TextView tvHistoryAnalysis;
        TextView tvTestCenter;
        TextView tvSource;
        TextView tvTeacherComments;
        LinearLayout llTeacherCon;

        /**
         * Shows the analysis section just as the other holders do, so review pages of every type
         * share that part of the layout.
         */
        public TopicViewHolder(View view) {
            subject_title = (TextView) view.findViewById(R.id.tv_subject_title);
            etAnswer = (EditText) view.findViewById(R.id.et_answer_discuss);
            llAnalysis = (LinearLayout) view.findViewById(R.id.ll_analysis);
            llAnalysis.setVisibility(View.VISIBLE);

            tvAnswerState = (TextView) view.findViewById(R.id.tv_answer_state);
            tvAnswerCorrect = (TextView) view.findViewById(R.id.tv_answer_correct);
            tvAnswerError = (TextView) view.findViewById(R.id.tv_answer_error);
            tvHistoryAnalysis = (TextView) view.findViewById(R.id.tv_history_analysis);
            tvTestCenter = (TextView) view.findViewById(R.id.tv_test_center);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvTeacherComments = (TextView) view.findViewById(R.id.tv_teacher_comments);
            llTeacherCon = (LinearLayout) view.findViewById(R.id.layout_teacher_con);
        }
    }

    //******************判断题**************************************

    class BooleanViewHolder {
        /**
         * True/false holder; rlTrue and rlFalse take the selection background, and imgCorrect and
         * imgError take the answer icons.
         */
        TextView subject_title;
        LinearLayout llSelTrue;//判断
        LinearLayout llSelFalse;//判断
        RelativeLayout rlTrue;
        RelativeLayout rlFalse;
        LinearLayout llAnalysis;
        TextView tvAnswerState;
        TextView tvAnswerCorrect;
        TextView tvAnswerError;
        TextView tvHistoryAnalysis;
        TextView tvTestCenter;
        TextView tvSource;
        TextView tvTeacherComments;
        ImageView imgCorrect;
        ImageView imgError;
        LinearLayout llTeacherCon;

        /**
         * The backgrounds and icons set in instantiateItem go on the rlTrue, rlFalse, imgCorrect
         * and imgError views found here, so their ids must exist in the true/false layout.
         */
        public BooleanViewHolder(View view) {
            subject_title = (TextView) view.findViewById(R.id.tv_subject_title);
            llSelTrue = (LinearLayout) view.findViewById(R.id.ll_select_true);
            llSelFalse = (LinearLayout) view.findViewById(R.id.ll_select_false);
            rlTrue = (RelativeLayout) view.findViewById(R.id.rl_select_letter_true);
            rlFalse = (RelativeLayout) view.findViewById(R.id.rl_select_letter_false);
            llAnalysis = (LinearLayout) view.findViewById(R.id.ll_analysis);
            llAnalysis.setVisibility(View.VISIBLE);

            tvAnswerState = (TextView) view.findViewById(R.id.tv_answer_state);
            tvAnswerCorrect = (TextView) view.findViewById(R.id.tv_answer_correct);
            tvAnswerError = (TextView) view.findViewById(R.id.tv_answer_error);
            tvHistoryAnalysis = (TextView) view.findViewById(R.id.tv_history_analysis);
            tvTestCenter = (TextView) view.findViewById(R.id.tv_test_center);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvTeacherComments = (TextView) view.findViewById(R.id.tv_teacher_comments);
            imgCorrect = (ImageView) view.findViewById(R.id.img_answer_correct);
            imgError = (ImageView) view.findViewById(R.id.img_answer_error);
            llTeacherCon = (LinearLayout) view.findViewById(R.id.layout_teacher_con);
        }
    }

}
