/*
 * Binds prebuilt question pages to a pager and saves the answers a student gives on each page to
 * the local database. The caller supplies one view per position in a sparse array, and
 * instantiateItem picks the binding from the question's type: single choice (1), multiple choice
 * (2), true/false (3), fill-in-the-blank (4) or free text (5). Choice, true/false and text answers
 * are upserted through SqliteDao. The upsert is keyed by the question id and the task id, and each
 * saved row is posted on the EventBus. Multiple-choice clicks instead go to the list adapter and
 * to the OnChoseItemListener. Stored answers are read back when a page is bound, so earlier
 * choices are shown again.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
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
import com.ixvador.videodirect.ui.lineTask.FillBlankView;
import com.ixvador.videodirect.ui.lineTask.bean.AnswerBean;
import com.ixvador.videodirect.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class AnswerAdapter extends PagerAdapter {
    /**
     * Maps an option's list position to its answer letter, so option 0 is stored as "A" and option
     * 2 as "C"; it covers 21 options.
     */
    private String[] strLetter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U"};
    private Context ctx;
    /**
     * Pages supplied by the caller, indexed by pager position; the adapter inflates nothing and
     * only binds and attaches these views.
     */
    private SparseArray<View> viewItems;
    private List<AnswerBean> answerList;
    /**
     * Holds the page most recently passed through instantiateItem; it is overwritten on every
     * call.
     */
    private View convertView;
    private SqliteDao sqlDao;
    private String taskID;
    private int fillBlank;
    /**
     * Every answer stored for this task, loaded once in the constructor.
     */
    List<AnswerRealmTable> answerTab = null;
    /**
     * Multiple-choice selections keyed by the option index as a string; a new map replaces it each
     * time a type 2 page is instantiated.
     */
    private HashMap<String, AnswerRealmTable> mulChoseAnswer;
    public OnChoseItemListener onChoseItemListener;
    /**
     * Reset to false whenever a multiple-choice page is bound and set to true by
     * setMulChoseAnswer.
     */
    public boolean isChose = false;

    public AnswerAdapter(Context ctx,
                         SparseArray<View> viewItems, List<AnswerBean> answerList, String taskID) {
        super();
        this.ctx = ctx;
        this.taskID = taskID;
        this.viewItems = viewItems;
        this.answerList = answerList;
        // The DAO is built on the application context rather than ctx.
        sqlDao = new SqliteDao(HuatecApplication.getInstance());
        answerTab = sqlDao.getAnswerData(taskID);
    }

    @Override
    public int getCount() {
        return answerList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page but keeps it in viewItems, so a later instantiateItem for the same
        // position binds and adds the same view again.
        container.removeView(viewItems.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Binding is driven by the question's type; an unknown type leaves the page unbound but
        // still adds it to the container.
        convertView = viewItems.get(position);
        switch (answerList.get(position).getType()) {
            case 1:
                SelectViewHolder aloneView = new SelectViewHolder(convertView);
                aloneView.tvSubTitle.setText((position + 1) + "、" + answerList.get(position).getContent());
                // Question id and task id let the row adapter look up what was stored earlier for
                // this question.
                final SingleChoiseAdapter singleChoiseAdapter = new SingleChoiseAdapter(ctx, answerList.get(position).getOptions(), answerList.get(position).getQuestionMonId(), taskID);
                aloneView.list_answer.setAdapter(singleChoiseAdapter);
                aloneView.list_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // The clicked row is marked first, and then the letter for that row is
                        // saved.
                        singleChoiseAdapter.setChose(pos);
                        AnswerRealmTable answerTable = new AnswerRealmTable();
                        answerTable.setAid(answerList.get(position).getQuestionMonId());
                        answerTable.setAnswer(strLetter[pos] + "");
                        answerTable.setNumber(position);
                        answerTable.setStuHwId(taskID);
                        answerTable.setStrTime(DateUtil.getCurrentTime());
                        answerTable.setAnswerType(1);
                        // Upsert: an existing row for this question and task is updated, otherwise
                        // a new one is inserted, so each single-choice question keeps one stored
                        // answer.
                        if (sqlDao.getAnswerIDData(answerList.get(position).getQuestionMonId(), taskID).size() > 0) {
                            sqlDao.updateAnswerItem(answerTable);
                        } else {
                            sqlDao.insertAnswerData(answerTable);
                        }
                        // Other components receive the saved row through EventBus right after it
                        // is written.
                        EventBus.getDefault().post(answerTable);
                    }
                });
                break;
            case 2:
                isChose = false;
                mulChoseAnswer = new HashMap<>();
                Log.e("tag_poi", position + "");
                SelectViewHolder manyView = new SelectViewHolder(convertView);
                manyView.tvSubTitle.setText((position + 1) + "、" + answerList.get(position).getContent());
                // Unlike the other types, this branch writes nothing to the database here; each
                // click is handed to the row adapter and to the listener.
                final MutChoiseAdapter mutChoiseAdapter = new MutChoiseAdapter(ctx, answerList.get(position).getOptions(), answerList.get(position).getQuestionMonId(), taskID);
                manyView.list_answer.setAdapter(mutChoiseAdapter);
                manyView.list_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        AnswerRealmTable answerTable = new AnswerRealmTable();
                        answerTable.setAid(answerList.get(position).getQuestionMonId());
                        answerTable.setAnswer(strLetter[pos] + "");
                        answerTable.setNumber(position);
                        answerTable.setStuHwId(taskID);
                        answerTable.setStrTime(DateUtil.getCurrentTime());
                        answerTable.setAnswerType(2);
                        // ansVacant carries the clicked option index as text, for example "1" for
                        // option B, and is the key that setMulChoseAnswer toggles on.
                        answerTable.setAnsVacant(pos + "");
                        mutChoiseAdapter.clickItem(answerTable);

                        if (onChoseItemListener != null) {
                            // The listener is optional; without one the click only changes the row
                            // adapter's state.
                            onChoseItemListener.choseItem(position, answerTable);
                        }
                    }
                });
                break;

            case 3:
                final BooleanViewHolder boolView = new BooleanViewHolder(convertView);
                // Restores the saved choice: a stored "true" highlights the true box, and any
                // other stored value highlights the false box.
                List<AnswerRealmTable> answerJudge = sqlDao.getAnswerIDData(answerList.get(position).getQuestionMonId(), taskID);
                boolView.subject_title.setText((position + 1) + "、" + answerList.get(position).getContent());
                if (answerJudge.size() > 0) {
                    if ("true".equals(answerJudge.get(0).getAnswer())) {
                        boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                        // Tags track selection: "0" marks the selected box and "1" an unselected
                        // one, and the click handlers branch on this.
                        boolView.llSelTrue.setTag("0");
                        boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                        boolView.llSelFalse.setTag("1");
                    } else {
                        boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                        boolView.llSelTrue.setTag("1");
                        boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                        boolView.llSelFalse.setTag("0");
                    }
                } else {
                    boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                    boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                    boolView.llSelTrue.setTag("1");
                    boolView.llSelFalse.setTag("1");
                }
                boolView.llSelFalse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an unselected false box selects it, clears the true box's tag
                        // and upserts "false". Tapping it again while selected clears it and
                        // deletes the stored answer.
                        if (v.getTag().toString().equals("1")) {
                            boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                            boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                            v.setTag("0");
                            boolView.llSelTrue.setTag("1");
                            AnswerRealmTable answerTable = new AnswerRealmTable();
                            answerTable.setAid(answerList.get(position).getQuestionMonId());
                            answerTable.setAnswer("false");
                            answerTable.setNumber(position);
                            answerTable.setStuHwId(taskID);
                            answerTable.setAnswerType(3);
                            answerTable.setStrTime(DateUtil.getCurrentTime());
                            if (sqlDao.getAnswerIDData(answerList.get(position).getQuestionMonId(), taskID).size() > 0) {
                                sqlDao.updateAnswerItem(answerTable);
                            } else {
                                sqlDao.insertAnswerData(answerTable);
                            }
                            EventBus.getDefault().post(answerTable);
                        } else {
                            boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                            v.setTag("1");
                            // Deleting rather than storing an empty value leaves the question with
                            // no saved answer.
                            sqlDao.delAnswerData(answerList.get(position).getQuestionMonId(), taskID);
                        }
                    }
                });
                boolView.llSelTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the false handler: select and upsert "true", or deselect and
                        // delete the stored row.
                        if (v.getTag().toString().equals("1")) {
                            boolView.rlFalse.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                            boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select_selecter));
                            v.setTag("0");
                            boolView.llSelFalse.setTag("1");
                            AnswerRealmTable answerTable = new AnswerRealmTable();
                            answerTable.setAid(answerList.get(position).getQuestionMonId());
                            answerTable.setAnswer("true");
                            answerTable.setNumber(position);
                            answerTable.setStuHwId(taskID);
                            answerTable.setAnswerType(3);
                            answerTable.setStrTime(DateUtil.getCurrentTime());
                            if (sqlDao.getAnswerIDData(answerList.get(position).getQuestionMonId(), taskID).size() > 0) {
                                sqlDao.updateAnswerItem(answerTable);
                            } else {
                                sqlDao.insertAnswerData(answerTable);
                            }
                            EventBus.getDefault().post(answerTable);
                        } else {
                            boolView.rlTrue.setBackground(ctx.getResources().getDrawable(R.drawable.layout_round_green_select));
                            v.setTag("1");
                            sqlDao.delAnswerData(answerList.get(position).getQuestionMonId(), taskID);
                        }
                    }
                });

                break;

            case 4:
                final VacantViewHolder vacantView = new VacantViewHolder(convertView);
                String questionText = (position + 1) + "、" + answerList.get(position).getContent();
                // Blank markers are "&<" plus word characters plus ">", and each one becomes eight
                // underscores. The offset arithmetic assumes every marker is four characters long,
                // so each earlier blank shifts later positions by four.
                Pattern pt = Pattern.compile("&<\\w{1,}>");
                Matcher mt = pt.matcher(questionText);
                List<AnswerRange> rangeList = new ArrayList<>();
                int poi = 0;
                while (mt.find()) {
                    // Worked example: in "1、A&<1>B&<2>" the markers start at 3 and 8. The ranges
                    // become 3 to 11 and 12 to 20, which match the underscores in
                    // "1、A________B________".
                    int start = poi * 4 + mt.start();
                    int end = start + 8;
                    poi++;
                    AnswerRange answerRange = new AnswerRange(start, end);
                    rangeList.add(answerRange);
                }
                // replaceAll resets the matcher and rewrites every marker, producing the text with
                // visible blanks that the ranges index into.
                String blankText = mt.replaceAll("________");
                vacantView.fillBlankView.setData(blankText, rangeList, taskID, answerList.get(position).getQuestionMonId(), answerList.get(position).getType(), position);

                vacantView.fillBlankView.setShowData(true);
                List<AnswerRealmTable> listRealm = sqlDao.getAnswerIDData(answerList.get(position).getQuestionMonId(), taskID);
                if (listRealm != null && listRealm.size() > 0) {

                    // Each stored row fills one blank, and ansVacant is parsed as the blank's
                    // index. Rows with an empty answer are skipped, so their blanks stay empty.
                    for (int i = 0; i < listRealm.size(); i++) {
                        if (!listRealm.get(i).getAnswer().equals("")) {
                            vacantView.fillBlankView.fillAnswer(listRealm.get(i).getAnswer(), Integer.valueOf(listRealm.get(i).getAnsVacant()));
                        }
                    }

                }


                break;

            case 5:
                final TopicViewHolder topicView = new TopicViewHolder(convertView);
                List<AnswerRealmTable> listAns = sqlDao.getAnswerIDData(answerList.get(position).getQuestionMonId(), taskID);
                // The saved text is restored before the watcher is added, so restoring it triggers
                // no database write.
                if (listAns!=null&&listAns.size()>0){
                    topicView.etAnswer.setText(listAns.get(0).getAnswer());
                }
                topicView.subject_title.setText((position + 1) + "、" + answerList.get(position).getContent());
                topicView.etAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        AnswerRealmTable answerTable = new AnswerRealmTable();
                        answerTable.setAid(answerList.get(position).getQuestionMonId());
                        answerTable.setAnswer(s.toString());
                        answerTable.setNumber(position);
                        answerTable.setStuHwId(taskID);
                        answerTable.setStrTime(DateUtil.getCurrentTime());
                        List<AnswerRealmTable> ansList = sqlDao.getAnswerIDData(answerList.get(position).getQuestionMonId(), taskID);
                        if (ansList.size() > 0) {
                            sqlDao.updateAnswerItem(answerTable);
                        } else {
                            sqlDao.insertAnswerData(answerTable);
                        }
                        EventBus.getDefault().post(answerTable);
                    }
                });
                break;
            default:
                break;
        }

        // The page is attached after binding, and the same view is returned as the key that
        // isViewFromObject compares against.
        container.addView(viewItems.get(position));
        return convertView;
    }

    /**
     * Items选中监听。
     *
     * @param onChoseItemListener
     */
    public void setOnChoseItemListener(OnChoseItemListener onChoseItemListener) {
        this.onChoseItemListener = onChoseItemListener;
    }

    /**
     * Receives the page position and the row built for the clicked option of a multiple-choice
     * question.
     */
    public interface OnChoseItemListener {
        void choseItem(int position, AnswerRealmTable answerTable);
    }

    /**
     * Returns the map created for the most recently bound multiple-choice page, or null if no such
     * page has been bound yet.
     */
    public HashMap<String, AnswerRealmTable> getMulChoseAnswer() {
        return mulChoseAnswer;
    }

    /**
     * Empties the current selection map in place, and does nothing if no multiple-choice page has
     * been bound.
     */
    public void clear() {
        if (mulChoseAnswer != null) {
            mulChoseAnswer.clear();
        }
    }

    /**
     * Toggles an option: a second click with the same ansVacant key removes the entry that the
     * first click added. Sets isChose to true.
     */
    private void setMulChoseAnswer(AnswerRealmTable answerRealmTable) {
        isChose = true;
        if (mulChoseAnswer.containsKey(String.valueOf(answerRealmTable.getAnsVacant()))) {
            mulChoseAnswer.remove(String.valueOf(answerRealmTable.getAnsVacant()));
        } else {
            mulChoseAnswer.put(String.valueOf(answerRealmTable.getAnsVacant()), answerRealmTable);
        }
    }

    /**
     * Shared by the single-choice and multiple-choice pages, which both expect tv_subject_title
     * and list_answer in their layout.
     */
    class SelectViewHolder {
        StaticListView list_answer;
        TextView tvSubTitle;

        public SelectViewHolder(View view) {
            tvSubTitle = (TextView) view.findViewById(R.id.tv_subject_title);
            list_answer = (StaticListView) view.findViewById(R.id.list_answer);

        }
    }

    /**
     * Fill-in-the-blank pages must contain a FillBlankView with the id fbv_content.
     */
    class VacantViewHolder {
        FillBlankView fillBlankView;

        public VacantViewHolder(View view) {
            fillBlankView = (FillBlankView) view.findViewById(R.id.fbv_content);
        }
    }

    /**
     * Each answer has an outer RelativeLayout that shows the selected or unselected background,
     * and an inner LinearLayout that takes clicks and holds the selection tag.
     */
    class BooleanViewHolder {
        TextView subject_title;
        RelativeLayout rlFalse;
        LinearLayout llSelFalse;
        RelativeLayout rlTrue;
        LinearLayout llSelTrue;

        public BooleanViewHolder(View view) {
            subject_title = (TextView) view.findViewById(R.id.tv_subject_title);
            llSelTrue = (LinearLayout) view.findViewById(R.id.ll_select_true);
            llSelFalse = (LinearLayout) view.findViewById(R.id.ll_select_false);
            rlTrue = (RelativeLayout) view.findViewById(R.id.rl_select_letter_true);
            rlFalse = (RelativeLayout) view.findViewById(R.id.rl_select_letter_false);
        }
    }

    /**
     * Free-text pages need the title view and the et_answer_discuss field that the text watcher is
     * attached to.
     */
    class TopicViewHolder {
        TextView subject_title;
        EditText etAnswer;

        public TopicViewHolder(View view) {
            subject_title = (TextView) view.findViewById(R.id.tv_subject_title);
            etAnswer = (EditText) view.findViewById(R.id.et_answer_discuss);
        }
    }
}
