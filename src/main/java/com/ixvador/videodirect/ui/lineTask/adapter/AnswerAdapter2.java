/*
 * Builds the pages of a ViewPager of questions, one prebuilt View per question, and wires each
 * page's input so answers are recorded. instantiateItem picks a view holder by question type (1
 * single choice, 2 multiple choice, 3 true/false, 4 fill in the blank, 5 free text), restores that
 * position's cached answer from cacheAnswer, and attaches listeners. Each choice is reported to
 * the optional OnChoseItemListener and, for most types, posted as an AnswerRealmTable on the
 * default EventBus. Multiple-choice toggles are also kept in a map that callers read with
 * getMulChoseAnswer and empty with clear.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.StaticListView;
import com.ixvador.videodirect.custom.utils.AnswerRange;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;
import com.ixvador.videodirect.ui.lineTask.activity.FillBlankView2;
import com.ixvador.videodirect.ui.lineTask.bean.AnswerBean;
import com.ixvador.videodirect.ui.lineTask.bean.UpAnswerBean;
import com.ixvador.videodirect.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * The page position indexes three lists at once: answerList for the question, viewItems for its
 * view, and cacheAnswer for the saved answer. All three must have at least getCount() entries.
 */
public class AnswerAdapter2 extends PagerAdapter {

    //保存数据集合
    private List<UpAnswerBean> cacheAnswer;

    /**
     * Questions in page order; its size is the page count, and each item's type selects the branch
     * in instantiateItem.
     */
    private List<AnswerBean> answerList;
    private Context ctx;
    private String taskID;
    private SqliteDao sqlDao;
    /**
     * Saved answers for taskID, read once from SQLite when the adapter is built.
     */
    List<AnswerRealmTable> answerTab = null;
    /**
     * Reset to false whenever a multiple-choice page is instantiated and set to true by the first
     * option toggle on it, so it tells whether a toggle happened since.
     */
    public boolean isChose = false;
    /**
     * Holds only the view of the most recently instantiated page; it is overwritten on each call.
     */
    private View convertView;
    private int fillBlank;
    /**
     * Maps an option's list index to its answer letter, so index 0 is "A" and index 3 is "D". Only
     * 21 letters exist, so option lists longer than 21 have no letter.
     */
    private String[] strLetter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U"};
    /**
     * Toggled multiple-choice answers keyed by option index as a string. It is a single field
     * replaced with a new map whenever any type-2 page is instantiated, so it holds toggles made
     * since the last such instantiation.
     */
    private HashMap<String, AnswerRealmTable> mulChoseAnswer;
    private List<View> viewItems;

    public AnswerAdapter2(Context mContext, List<View> infos, List<AnswerBean> answerList, String taskID, List<UpAnswerBean> cacheAnswer) {
        this.ctx = mContext;
        this.taskID = taskID;
        this.viewItems = infos;
        this.answerList = answerList;
        // Loading the saved answers here means they are read once per adapter, not once per page.
        sqlDao = new SqliteDao(HuatecApplication.getInstance());
        answerTab = sqlDao.getAnswerData(taskID);
        this.cacheAnswer = cacheAnswer;
    }

    @Override
    public int getCount() {
        return answerList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same prebuilt view that instantiateItem added. The view itself is kept in
        // viewItems and reused when the page comes back.
        container.removeView(viewItems.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Page views are reused, not inflated, so each view holder looks up its child views inside
        // the prebuilt layout for this position.
        convertView = viewItems.get(position);
        switch (answerList.get(position).getType()) {
            case 1: // 单选
                final SelectViewHolder aloneView = new SelectViewHolder(convertView);
                aloneView.tvSubTitle.setText(position + 1 + "、" + answerList.get(position).getContent());
                // The single-choice adapter is given only the first cached answer string, so
                // getQuestionAnswer() must hold at least one entry for this position.
                final SingleChoiseAdapter2 singleChoiseAdapter = new SingleChoiseAdapter2(ctx, answerList.get(position).getOptions(), answerList.get(position).getQuestionMonId(), taskID, cacheAnswer.get(position).getQuestionAnswer().get(0));
                aloneView.list_answer.setAdapter(singleChoiseAdapter);
                aloneView.list_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Marks row i as chosen in the list adapter before the answer is reported,
                        // so the highlight and the stored letter agree.
                        singleChoiseAdapter.setChose(i);
                        AnswerRealmTable aTable = new AnswerRealmTable();
                        aTable.setAid(answerList.get(position).getQuestionMonId());
                        aTable.setAnswer("" + strLetter[i]);
                        aTable.setNumber(position);
                        aTable.setStuHwId(taskID);
                        aTable.setStrTime(DateUtil.getCurrentTime());
                        aTable.setAnswerType(1);
                        if (onChoseItemListener != null) {
                            onChoseItemListener.choseSingle(position, strLetter[i]);
                        }
                        // The record sent on the bus holds the question id, the letter, the page
                        // position, the task id, a timestamp and type 1.
                        EventBus.getDefault().post(aTable);
                    }
                });
                break;
            case 2: // 多选
                // Re-instantiating a multiple-choice page starts a fresh toggle map and clears the
                // flag.
                isChose = false;
                mulChoseAnswer = new HashMap<>();
                Log.e("tag_poi", "" + position);
                final SelectViewHolder manyView = new SelectViewHolder(convertView);
                manyView.tvSubTitle.setText(position + 1 + "、" + answerList.get(position).getContent());
                // The whole cached answer list is passed here, since several options can be saved
                // for one multiple-choice question.
                final MutChoiseAdapter2 mutChoiseAdapter = new MutChoiseAdapter2(ctx, answerList.get(position).getOptions(), answerList.get(position).getQuestionMonId(), taskID, cacheAnswer.get(position).getQuestionAnswer());
                manyView.list_answer.setAdapter(mutChoiseAdapter);
                manyView.list_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        final AnswerRealmTable table = new AnswerRealmTable();
                        table.setAid(answerList.get(position).getQuestionMonId());
                        table.setAnswer("" + strLetter[i]);
                        table.setNumber(position);
                        table.setStuHwId(taskID);
                        table.setStrTime(DateUtil.getCurrentTime());
                        table.setAnswerType(2);
                        // The option index goes into ansVacant as text, and setMulChoseAnswer uses
                        // it as the toggle key.
                        table.setAnsVacant("" + i);
                        // The toggle is recorded in the map before the list adapter and the
                        // listener see it. No bus post happens on this path.
                        setMulChoseAnswer(table);
                        mutChoiseAdapter.clickItem(table);
                        if (onChoseItemListener != null) {
                            onChoseItemListener.choseItem(position, i, table);
                        }
                    }
                });
                break;
            case 3: // 判断
                final BooleanViewHolder boolView = new BooleanViewHolder(convertView);
                String answ = cacheAnswer.get(position).getQuestionAnswer().get(0);
                //初始化判断类型的题
                boolView.subject_title.setText(position + 1 + "、" + answerList.get(position).getContent());
                // Tag "0" marks the selected button and "1" the unselected one. A cached "true"
                // selects the true button, any other non-empty value selects false, and an empty
                // string leaves both unselected.
                if (!answ.equals("")){
                    if ("true".equals(answ)){
                        boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                        boolView.llSelTrue.setTag("0");
                        boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                        boolView.llSelFalse.setTag("1");
                    }else{
                        boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                        boolView.llSelTrue.setTag("1");
                        boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                        boolView.llSelFalse.setTag("0");
                    }

                }else {
                    boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                    boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                    boolView.llSelTrue.setTag("1");
                    boolView.llSelFalse.setTag("1");
                }
                boolView.llSelFalse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an unselected "false" selects it and deselects "true". Tapping
                        // it again while selected clears it and reports an empty answer with no
                        // bus post.
                        if (v.getTag().toString().equals("1")) {
                            boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                            boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                            v.setTag("0");
                            boolView.llSelTrue.setTag("1");
                            AnswerRealmTable aTable = new AnswerRealmTable();
                            aTable.setAid(answerList.get(position).getQuestionMonId());
                            aTable.setAnswer("false");
                            aTable.setNumber(position);
                            aTable.setStuHwId(taskID);
                            aTable.setAnswerType(3);
                            aTable.setStrTime(DateUtil.getCurrentTime());
                            if (onChoseItemListener != null) {
                                onChoseItemListener.boolChose(position, "false");
                            }
                            // Only a new selection is posted, with answer "false" and type 3.
                            // Deselecting reports "" to the listener alone.
                            EventBus.getDefault().post(aTable);
                        } else {
                            boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                            v.setTag("1");
                            if (onChoseItemListener != null) {
                                onChoseItemListener.boolChose(position, "");
                            }
                        }
                    }
                });
                boolView.llSelTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the "false" handler: an unselected tap selects "true", and a
                        // selected tap clears it and reports "".
                        if (v.getTag().toString().equals("1")) {
                            boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                            boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                            v.setTag("0");
                            boolView.llSelFalse.setTag("1");
                            AnswerRealmTable aTable = new AnswerRealmTable();
                            aTable.setAid(answerList.get(position).getQuestionMonId());
                            aTable.setAnswer("true");
                            aTable.setNumber(position);
                            aTable.setStuHwId(taskID);
                            aTable.setAnswerType(3);
                            aTable.setStrTime(DateUtil.getCurrentTime());
                            if (onChoseItemListener != null) {
                                onChoseItemListener.boolChose(position, "true");
                            }
                            EventBus.getDefault().post(aTable);
                        } else {
                            boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                            // After a clear both tags can be "1", so the next tap on either button
                            // selects it.
                            v.setTag("1");
                            if (onChoseItemListener != null) {
                                onChoseItemListener.boolChose(position, "");
                            }
                        }
                    }
                });

                break;
            case 4: //填空
                final VacantViewHolder vacantView = new VacantViewHolder(convertView);
                String questionText = position + 1 + "、" + answerList.get(position).getContent();
                // Matches blank markers of the form "&<" followed by one or more word characters
                // and ">", for example "&<1>".
                Pattern pt = Pattern.compile("&<\\w{1,}>");
                Matcher mt = pt.matcher(questionText);
                List<AnswerRange> rangeList = new ArrayList<AnswerRange>();
                int poi = 0;
                while (mt.find()) {
                    // Ranges are computed on the text after replacement. Each earlier marker is
                    // assumed to grow by 4 characters, since a 4-character marker becomes 8
                    // underscores. Example: in "1、A&<1>B&<2>" the matches start at 3 and 8, giving
                    // ranges 3–11 and 12–20, which are exactly where the two runs of underscores
                    // sit in "1、A________B________".
                    int start = poi * 4 + mt.start();
                    int end = start + 8; // 每个填空的长度最低为8
                    poi++;
                    AnswerRange answerRange = new AnswerRange(start, end);
                    rangeList.add(answerRange);
                }
                // replaceAll resets the matcher itself, so running it after the find loop still
                // replaces every marker.
                String blankText = mt.replaceAll("________"); // 去除特殊标识符
                // The question type is passed on, and it is always 4 in this branch.
                vacantView.fillBlankView.setData(blankText, rangeList, taskID, answerList.get(position).getQuestionMonId(), answerList.get(position).getType(), position);
                vacantView.fillBlankView.setShowData(true);
                vacantView.fillBlankView.setOnFillBlankListener(new FillBlankView2.OnFillBlankListener() {
                    @Override
                    public void onFill(int itemPoi, String value) {
                        if (onChoseItemListener != null) {
                            // Forwards the page position together with the blank index and text
                            // reported by the fill-blank view.
                            onChoseItemListener.fillBalnk(position, itemPoi, value);
                        }
                    }
                });
                //获取到了缓存的填空内容 放入填空集合中
                List<String> result = cacheAnswer.get(position).getQuestionAnswer();
                // Cached blanks are restored by index, and empty strings are skipped so unfilled
                // blanks stay empty. This runs after the fill listener is set.
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        if (!result.get(i).equals("")) {
                            vacantView.fillBlankView.fillAnswer(result.get(i), i);

                        }
                    }
                }
                break;
            case 5:
                TopicViewHolder topicView = new TopicViewHolder(convertView);
                // The cached text is set before the watcher is added, so restoring it does not
                // report a change.
                if (!cacheAnswer.get(position).getQuestionAnswer().get(0).equals("")) {
                    topicView.etAnswer.setText(cacheAnswer.get(position).getQuestionAnswer().get(0));
                }
                topicView.subject_title.setText(position + 1 + "、" + answerList.get(position).getContent());
                //直接监听文本的变化
                topicView.etAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        final AnswerRealmTable aTable = new AnswerRealmTable();
                        if (onChoseItemListener != null) {
                            // Every edit sends the whole trimmed text, not the change alone.
                            onChoseItemListener.writeContent(position, editable.toString().trim());
                        }
                        EventBus.getDefault().post(aTable);
                    }
                });
                break;
        }
        // The view is added back on every instantiation, including for types not covered by the
        // switch, which get no bindings.
        container.addView(viewItems.get(position));
        return convertView;
    }

    /**
     * Returns the map of the last instantiated multiple-choice page, or null if no such page has
     * been instantiated yet.
     */
    public HashMap<String, AnswerRealmTable> getMulChoseAnswer() {
        return mulChoseAnswer;
    }

    /**
     * Empties the current toggle map without replacing it. It does nothing before any
     * multiple-choice page exists.
     */
    public void clear() {
        if (mulChoseAnswer != null) {
            mulChoseAnswer.clear();
        }
    }

    // 储存每一份改变的答案答案多选
    private void setMulChoseAnswer(AnswerRealmTable answerRealmTable) {
        // The same option index toggles in and out. Tapping option 2 puts key "2"; tapping it
        // again removes the key.
        isChose = true;
        if (mulChoseAnswer.containsKey(String.valueOf(answerRealmTable.getAnsVacant()))) {
            mulChoseAnswer.remove(String.valueOf(answerRealmTable.getAnsVacant()));
        } else {
            mulChoseAnswer.put(String.valueOf(answerRealmTable.getAnsVacant()), answerRealmTable);
        }
    }

    // 列表单选多选
    class SelectViewHolder {
        TextView tvSubTitle;
        StaticListView list_answer;


        public SelectViewHolder(View view) {
            tvSubTitle = (TextView) view.findViewById(R.id.tv_subject_title);
            list_answer = (StaticListView) view.findViewById(R.id.list_answer);
        }
    }

    /**
     * Holds the free-text question title and answer box.
     */
    class TopicViewHolder {
        EditText etAnswer;
        TextView subject_title;

        public TopicViewHolder(View view) {
            subject_title = (TextView) view.findViewById(R.id.tv_subject_title);
            etAnswer = (EditText) view.findViewById(R.id.et_answer_discuss);

        }
    }

    // 判断题
    class BooleanViewHolder {
        TextView subject_title;
        /**
         * The LinearLayouts take the taps and carry the "0"/"1" selection tag, while the
         * RelativeLayouts show the highlighted or plain background.
         */
        LinearLayout llSelTrue, llSelFalse;
        RelativeLayout rlTrue, rlFalse;

        public BooleanViewHolder(View view) {
            subject_title = (TextView) view.findViewById(R.id.tv_subject_title);
            llSelTrue = (LinearLayout) view.findViewById(R.id.ll_select_true);
            llSelFalse = (LinearLayout) view.findViewById(R.id.ll_select_false);
            rlTrue = (RelativeLayout) view.findViewById(R.id.rl_select_letter_true);
            rlFalse = (RelativeLayout) view.findViewById(R.id.rl_select_letter_false);
        }
    }

    // 填空题
    class VacantViewHolder {
        FillBlankView2 fillBlankView;

        public VacantViewHolder(View view) {
            fillBlankView = (FillBlankView2) view.findViewById(R.id.fbv_content);
        }
    }


    //点击事件回调
    public interface OnChoseItemListener {
        /**
         * The key is the chosen option's letter.
         */
        void choseSingle(int position, String key);

        /**
         * Called on every toggle, with the option index and its answer record.
         */
        void choseItem(int poi, int index, AnswerRealmTable table);

        /**
         * Receives the page position, the blank index within that page, and the blank's text.
         */
        void fillBalnk(int tpPoi, int itemPoi, String value);

        void writeContent(int position, String content);

        /**
         * The value is "true", "false", or "" when the selection is cleared.
         */
        void boolChose(int position,String value);
    }

    /**
     * May stay null, since every call site checks it before use.
     */
    public OnChoseItemListener onChoseItemListener;

    public void setOnChoseItemListener(OnChoseItemListener onChoseItemListener) {
        this.onChoseItemListener = onChoseItemListener;
    }


}
