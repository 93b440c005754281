/*
 * Shows multiple-choice options as ListView rows with the same icon and selection logic as
 * MutChoiseAdapter, but the starting selection comes from the result list the caller passes in
 * rather than from a database read. chose holds the selected letters; clickItem toggles one, posts
 * it on EventBus only when it is added, and redraws all rows. getMulAnswer returns that live list.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.ChoseView;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MutChoiseAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] datas;//数据
    private List<String> chose;//选的答案
    private String taskId;
    private SqliteDao dbOperator;
    private List<AnswerRealmTable> choseResult;
    //存放选中值的集合
    private List<String> copyList = new ArrayList<>();

    public MutChoiseAdapter2(Context context, String[] datas, String aid, String taskId, List<String> result) {
        this.context = context;
        this.datas = datas;
        this.taskId = taskId;
        this.inflater = LayoutInflater.from(context);
        chose = new ArrayList<>();
        //选中结果
        chose.addAll(result);
    }

    /**
     * Returns the live selection list, so later clicks keep changing what the caller holds.
     */
    public List<String> getMulAnswer() {
        return chose;
    }

    /**
     * 历年真题历史答案
     * @param result 结果
     */
    private void addAnswers(List<AnswerRealmTable> result) {
        // Adds one letter per stored row, in order, keeping duplicates.
        for (int i = 0; i < result.size(); i++) {
            chose.add(result.get(i).getAnswer());
            Log.e("tag_poi", "mul_adapter:" + result.get(i).getAnswer());
        }
    }

    /**
     * 测试题
     * @param result 结果
     */
    private void addAnswers(String result) {
        // Splits on commas, e.g. "B,D" adds "B" and "D" to both chose and copyList.
        String[] answ = result.split(",");
        for (String str : answ) {
            chose.add(str);
            copyList.add(str);
        }
    }

    @Override
    public int getCount() {
        // A null or empty option array gives zero rows.
        return datas == null || datas.length == 0 ? 0 : datas.length;
    }

    @Override
    public Object getItem(int i) {
        return datas[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SingleViewHolder singleViewHolder;
        if (view == null) {
            // Inflated without a parent; the holder is stored in the tag so recycled rows reuse
            // their ChoseView.
            view = inflater.inflate(R.layout.item_task_single_item, null);
            singleViewHolder = new SingleViewHolder();
            singleViewHolder.choseView = (ChoseView) view.findViewById(R.id.tv_answer_title);
            view.setTag(singleViewHolder);
        } else {
            singleViewHolder = (SingleViewHolder) view.getTag();
        }
        // The icon is reset before the text on each bind, so a recycled row does not keep another
        // option's selected look.
        setChoseDrawable(i, singleViewHolder);
        singleViewHolder.choseView.setTextView(datas[i]);
        return view;
    }

    /**
     * Maps a row position to its answer letter, e.g. position 0 to "A", for comparison with chose.
     */
    private String[] strLetter = new String[]{"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U"};

    /**
     * 设置答案背景
     * @param poi 位置
     */
    private void setChoseDrawable(int poi, SingleViewHolder singleViewHolder) {
        // Positions 0 to 4 get their own unselected icon; position 5 and beyond share the f icon.
        if (poi == 0) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_a)
                    .setBackGround(R.color.white);
        } else if (1 == poi) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_b)
                    .setBackGround(R.color.white);
        } else if (2 == poi) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_c)
                    .setBackGround(R.color.white);
        } else if (3 == poi) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_d)
                    .setBackGround(R.color.white);
        } else if (4 == poi) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_e)
                    .setBackGround(R.color.white);
        } else {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_f)
                    .setBackGround(R.color.white);
        }

        // A chosen letter equal to this row's letter swaps in the selected icon, e.g. row 3 with
        // "D" in chose gets the selected d icon; letters after E share the selected f icon.
        for (int i = 0; i < chose.size(); i++) {
            if (chose.get(i).equals(strLetter[poi])) {
                if (chose.get(i).equals(strLetter[0])) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_a_xuanzhong);
                } else if (chose.get(i).equals(strLetter[1])) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_b_xuanzhong);

                } else if (chose.get(i).equals(strLetter[2])) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_c_xuanzhong);

                } else if (chose.get(i).equals(strLetter[3])) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_d_xuanzhong);

                } else if (chose.get(i).equals(strLetter[4])) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_e_xuanzhong);

                } else {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_f_xuanzhong);

                }
            }
        }
    }

    /**
     * 点击item
     * @param cho 答案
     */
    public void clickItem(AnswerRealmTable cho) {
        // Toggles by value: a present letter loses its first occurrence, and an absent one is
        // added and the answer object is posted to EventBus subscribers.
        if (chose.contains(cho.getAnswer())) {
            chose.remove(cho.getAnswer());
        } else {
            chose.add(cho.getAnswer());
            EventBus.getDefault().post(cho);
        }
        // Redraws every row so the icons follow the changed selection.
        notifyDataSetChanged();
    }


    /**
     * Keeps the row's ChoseView so getView skips findViewById on recycled rows.
     */
    static class SingleViewHolder {
        public ChoseView choseView;
    }

}
