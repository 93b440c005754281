/*
 * Shows a question text whose blank ranges can be tapped to type an answer. setData must run
 * first: it colours each range, attaches a clickable span that carries the blank's index, and
 * starts one empty answer per blank. A tap opens a one-line input popup. Confirming it calls
 * fillAnswer, which rewrites that range with the padded answer, shifts the later ranges by the
 * change in length, and reports the answer to the listener.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.ixvador.videodirect.db.dao.SqliteDao;

import java.util.ArrayList;
import java.util.List;

public class FillBlankView2 extends RelativeLayout {


    private TextView tvContent;
    /**
     * Edited in place by fillAnswer and set on tvContent again after each edit.
     */
    private SpannableStringBuilder content;
    /**
     * Character ranges of the blanks in text order; fillAnswer keeps them in step with content as
     * answers change length.
     */
    private List<AnswerRange> rangeList;
    /**
     * When false, tapping a blank does nothing.
     */
    private boolean isShow = true;
    private Context context;
    /**
     * One entry per blank, in the same order as rangeList, holding the answer with all spaces
     * removed; an unanswered blank holds an empty string.
     */
    private List<String> answerList;
    private SqliteDao sqlDao;
    private String homeWorkId;
    private String questionId;
    private int type;
    private int questionPosition;

    public FillBlankView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        sqlDao = new SqliteDao(HuatecApplication.getInstance());
        initView();
    }

    public FillBlankView2(Context context) {
        this(context, null);
    }

    public FillBlankView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank, this);
        tvContent = (TextView) findViewById(R.id.tv_content);

    }

    public void setData(String originContent, List<AnswerRange> answerRangeList, String homeWorkId, String questionId, int type, int questionPosition) {
        // Empty text or a missing or empty range list leaves the view unchanged, including any
        // earlier content and answers.
        if (TextUtils.isEmpty(originContent) || answerRangeList == null || answerRangeList.isEmpty()) return;
        this.homeWorkId = homeWorkId;
        this.questionId = questionId;
        this.type = type;
        this.questionPosition = questionPosition;

        content = new SpannableStringBuilder(originContent);

        rangeList = answerRangeList;
        for (AnswerRange range : rangeList) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            content.setSpan(colorSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        answerList = new ArrayList<>();
        for (int i = 0; i < rangeList.size(); i++) {
            answerList.add("");
        }


        // Each span stores its index, not its offsets, so it still finds the right entry in
        // rangeList and answerList after earlier blanks change length.
        for (int i = 0; i < rangeList.size(); i++) {
            AnswerRange range = rangeList.get(i);
            BlankClickableSpan blankClickableSpan = new BlankClickableSpan(i);
            //在指定区段中设置点击事件
            content.setSpan(blankClickableSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //添加到TextView中
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Without the LinkMovementMethod set just above, the clickable spans would never receive
        // taps.
        tvContent.setText(content);
    }


    public void setShowData(boolean show) {
        isShow = show;
    }

    public void fillAnswer(String answer, int position) {
        String s;
        // An empty answer gets three spaces on each side so the blank keeps a tappable width; a
        // filled one gets two on each side.
        if (answer.equals("")) {
            s = "   " + answer + "   ";
        } else {
            s = "  " + answer + "  ";
        }
        //替换，变长或者变短，修改tvContent
        AnswerRange range = rangeList.get(position);
        // The replacement changes the text length, which is why every later range is shifted at
        // the end of this method.
        content.replace(range.start, range.end, s);
        AnswerRange currentRange = new AnswerRange(range.start, range.start + s.length());
        //刷新起始和结束位置
        rangeList.set(position, currentRange);

        // The underline marks a filled blank, because the clickable span draws none.
        content.setSpan(new UnderlineSpan(), currentRange.start, currentRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //替换的字符 去掉空格 到list集合中。
        answerList.set(position, s.replace(" ", ""));
        //将填充内容重新设置到TextView上
        tvContent.setText(content);
        //重新遍历之后的position，更新位置信息
        for (int i = 0; i < rangeList.size(); i++) {
            if (i > position) {
                AnswerRange oldNextRange = rangeList.get(i);
                int oldNextAmount = oldNextRange.end - oldNextRange.start;

                // difference is this blank's change in length. For example, range 10..16 filled
                // with cat becomes 10..17, a difference of 1, so a later range 20..26 moves to
                // 21..27 and keeps its length. This only works if the ranges are ascending.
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
     * Converts dp to pixels with the screen density and truncates to an int; it sets the popup's
     * height.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Called after a blank is confirmed, with the blank's index and the trimmed answer, which
     * unlike answerList may still contain inner spaces.
     */
    public interface OnFillBlankListener {
        void onFill(int position,String answer);
    }

    public OnFillBlankListener onFillBlankListener;

    public void setOnFillBlankListener(OnFillBlankListener onFillBlankListener) {
        this.onFillBlankListener = onFillBlankListener;
    }

    /**
     * 自定义ClickableSpan
     */
    class BlankClickableSpan extends ClickableSpan {
        private int position;

        public BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {

            View view = LayoutInflater.from(context).inflate(R.layout.layout_input, null);
            final EditText etInput = (EditText) view.findViewById(R.id.et_answer);
            Button btnFillBlank = (Button) view.findViewById(R.id.btn_fill_blank);
            // The popup is pre-filled with the stored answer, with the cursor at its end, so the
            // blank can be edited.
            String oldAnswer = answerList.get(position);
            if (!TextUtils.isEmpty(oldAnswer)) {
                etInput.setText(oldAnswer);
                etInput.setSelection(oldAnswer.length());
            }

            if (isShow) {
                //将布局放在PopupWindow上
                final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, dp2px(40.0f));
                //设置为可以获取焦点
                popupWindow.setFocusable(true);
                PaintDrawable paintDrawable = new PaintDrawable();
                popupWindow.setBackgroundDrawable(paintDrawable);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Anchored to the bottom of the window that holds tvContent, full width and 40 dp
                // high.
                popupWindow.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);
                btnFillBlank.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("tag_blank", "" + position);
                        // The answer is trimmed before filling; confirming an empty field resets
                        // the blank to its wide empty padding.
                        String answer = etInput.getText().toString().trim();
                        //将填充答案显示到TextView上
                        fillAnswer(answer, position);
                        popupWindow.dismiss();

                        if (onFillBlankListener != null) {
                            onFillBlankListener.onFill(position,answer);
                        }

                    }
                });
                //让输入法自动弹起
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }

        /**
         * Overriding without calling super also skips ClickableSpan's link colour, so the grey
         * ForegroundColorSpan from setData decides the colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //去除下划线
            ds.setUnderlineText(false);
        }
    }


}
