/*
 * Shows a fill-in-the-blank question as a styled TextView in which each answer blank is a
 * clickable span. setData marks the blanks and creates one empty answer per blank. Tapping a blank
 * opens an input popup, and confirming it calls fillAnswer, which rewrites the text and shifts the
 * stored ranges of later blanks. The same confirm step saves the answer to the local database and
 * notifies an optional listener. rangeList and answerList share indexes: blank i always maps to
 * answer i.
 */
package com.ixvador.videodirect.ui.lineTask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.utils.AnswerRange;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;
import com.ixvador.videodirect.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题自定义控件
 */

public class FillBlankView extends RelativeLayout {
    private TextView tvContent;
    private SpannableStringBuilder content;
    /**
     * Character ranges of the blanks within content. They are kept up to date after each fill,
     * because later blanks move whenever an earlier answer changes length.
     */
    private List<AnswerRange> rangeList; //用于存储下划线的范围
    /**
     * One entry per blank, at the same index as rangeList, holding the answer with its spaces
     * removed; an empty string means the blank is unanswered.
     */
    private List<String> answerList; //用于存储答案
    private Context context;
    private int type;
    private SqliteDao sqlDao;
    private String homeWorkId;  //作业id
    private String questionId;  //题id
    private int questionPosition;  //题的自增编号
    /**
     * When false, tapping a blank does nothing, so the question is effectively read-only.
     */
    private boolean isShow = true;  //判断题是否显示数据


    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Built from the application instance rather than the view's context.
        sqlDao = new SqliteDao(HuatecApplication.getInstance());
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**  设置填空题数据
     */
    public void setData(String originContent, List<AnswerRange> answerRangeList, String  mHomeWorkId,String mQuestionId,int type,int questionPosition) {
        // Returns early on empty text or an empty range list, so any earlier content, ranges and
        // answers are left as they were.
        if (TextUtils.isEmpty(originContent) || (answerRangeList == null || answerRangeList.isEmpty())) {
            return;
        }
        this.homeWorkId = mHomeWorkId;
        this.questionId = mQuestionId;
        this.type = type;
        this.questionPosition = questionPosition;
        // Builds a fresh builder from the raw text, so calling setData again discards earlier
        // fills and spans.
        content = new SpannableStringBuilder(originContent);
        //设置不同的填空字体颜色
        rangeList = answerRangeList;
        // Colors each blank's range dark grey. Ranges are used as start/end character offsets and
        // must fall within originContent.
        for (AnswerRange range : rangeList) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            content.setSpan(colorSpan, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // 初始化答案列表
        answerList = new ArrayList<>();
        for (int i = 0; i < rangeList.size(); i++) {
            answerList.add("");
        }

        for (int i = 0; i < rangeList.size(); i++) {
            AnswerRange range = rangeList.get(i);
            //点击 span
            BlankClickableSpan blankClickableSpan = new BlankClickableSpan(i);
            content.setSpan(blankClickableSpan, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
       // 为了ClickableSpan生效，setMovementMethod
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvContent.setText(content);
    }


    //判断是否显示数据
    public void setShowData(boolean show){
        isShow = show;
    }

    ////填充答案
    public void fillAnswer(String answer, int position) {
        //填充后文字跟空之间空开距离
        String s;
        // Pads the answer with spaces so the underline is wider than the text. An empty answer
        // gets three spaces on each side (6 characters); "ab" becomes "  ab  " (6 characters).
        if (answer.equals("")){
            s = "   " + answer + "   ";
        }else{
            s = "  " + answer + "  ";
        }
        AnswerRange range = rangeList.get(position);
        // Replaces the old blank text in place. Everything after it moves by the difference in
        // length.
        content.replace(range.start, range.end, s);
        // New range covers exactly the padded text. For example, with a blank at 10..16 and answer
        // "abc", s is 7 characters and the range becomes 10..17.
        AnswerRange currentRange = new AnswerRange(range.start, range.start + s.length());
        rangeList.set(position, currentRange);
        content.setSpan(new UnderlineSpan(), currentRange.start, currentRange.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Removes every space, including spaces inside the answer, so "a b" is stored as "ab".
        answerList.set(position, s.replace(" ",""));//去除空格
        tvContent.setText(content);
        // Shifts each blank after position by the change in end offset while keeping its length.
        // In the 10..16 to 10..17 example the difference is 1, so a later blank at 30..36 becomes
        // 31..37.
        for (int i = 0; i < rangeList.size(); i++){
            if ( i > position){
                AnswerRange oldNextRange = rangeList.get(i);
                int oldNextAmount = oldNextRange.end - oldNextRange.start;   //获取其它答案的长度
                int difference = currentRange.end - range.end;
                AnswerRange nextRange = new AnswerRange(oldNextRange.start + difference, oldNextRange.start + difference + oldNextAmount);
                rangeList.set(i, nextRange);
            }

        }

    }


    public List<String> getAnswerList() {
        return answerList;
    }

    /**
     * Clickable span for one blank: it opens an input popup for that blank's index and saves what
     * is entered.
     */
    class BlankClickableSpan extends ClickableSpan {
        private int position;

        public BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_input, null);
            final EditText etInput = view.findViewById(R.id.et_answer);
            final Button btnFillBlank = view.findViewById(R.id.btn_fill_blank);
            // Pre-fills the input with the stored answer and puts the cursor at its end.
            String oldAnswer = answerList.get(position);
            if (!TextUtils.isEmpty(oldAnswer)) {
                etInput.setText(oldAnswer);
                etInput.setSelection(oldAnswer.length());
            }


            if (isShow){
                // Full-width popup 40 dp tall at the bottom of the window. It is focusable so the
                // EditText can take keyboard input.
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new PaintDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.showAtLocation(tvContent, Gravity.BOTTOM,0,0);

                btnFillBlank.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("tag_blank",position + "");

                        final String answer = etInput.getText().toString().trim();
                        fillAnswer(answer, position);
                        popupWindow.dismiss();

                        // Looks up an existing row by question id, blank index and homework id to
                        // decide whether to update or insert. Each blank therefore has at most one
                        // saved answer per question and homework.
                        List<AnswerRealmTable> list = sqlDao.getAnswerMutData(questionId,String.valueOf(position),homeWorkId);
                        AnswerRealmTable ansTable = new AnswerRealmTable();
                        ansTable.setAid(questionId);
                        ansTable.setAnswer(answer);
                        ansTable.setNumber(questionPosition);
                        ansTable.setStuHwId(homeWorkId);
                        ansTable.setAnsVacant(String.valueOf(position));
                        ansTable.setStrTime(DateUtil.getCurrentTime());
                        ansTable.setAnswerType(type);
                        if (list.size() > 0){
                            sqlDao.updateMutAnswerItem(ansTable);
                        }else{
                            sqlDao.insertAnswerData(ansTable);
                        }
                        // The listener is optional and is called only after the answer has been
                        // shown and saved.
                        if (onFillBlankListener != null) {
                            onFillBlankListener.onFill(position, answer);
                        }

                    }
                });
                //键盘自动弹出
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so it comes up for the popup's input box.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Turns off the default link underline. An underline appears only after fillAnswer
            // adds an UnderlineSpan.
            ds.setUnderlineText(false);
        }
    }

    private int dp2px(float dp) {
        // Converts dp to pixels using the screen density; for example, 40 dp at density 2.0 gives
        // 80 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /*
      写一个接口给Activity注册监听
    */
    public OnFillBlankListener onFillBlankListener;
    /**
     * Optional single listener; setting it again replaces the previous one.
     */
    public void setOnFillBlankListener(OnFillBlankListener onFillBlankListener){
        this.onFillBlankListener = onFillBlankListener;
    }

    public interface OnFillBlankListener{
        void onFill(int position,String answer);
    }

}
