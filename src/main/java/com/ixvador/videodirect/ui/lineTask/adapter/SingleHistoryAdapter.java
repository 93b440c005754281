/*
 * Shows the options of a past single-choice question as plain text rows, each prefixed by its
 * letter, such as "A、…". The constructor looks up the stored answer for aid and taskId and keeps
 * that letter's index in chosePoi, or -1 when there is none. Rows are rendered from datas and
 * strLetter alone.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;

import java.util.List;

public class SingleHistoryAdapter extends BaseAdapter {
    private Context context;
    private String[] datas;
    private int chosePoi = -1;
    private LayoutInflater inflater;
    /**
     * Letters for positions 0 to 20, so datas may hold at most 21 options before getView runs out
     * of letters.
     */
    private String[] strLetter = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U"};
    private SqliteDao dbOperator;

    public SingleHistoryAdapter(Context context, String[] datas, String aid, String taskId) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        dbOperator = new SqliteDao(context);
        List<AnswerRealmTable> listRealm = dbOperator.getAnswerIDData(aid, taskId);
        // Only the first record counts. An empty result or a null first element keeps chosePoi at
        // -1, and an answer that equals no letter does as well.
        if (listRealm.size() > 0) {
            if (listRealm.get(0) != null) {
                for (int i = 0; i < strLetter.length; i++) {
                    if (strLetter[i].equals(listRealm.get(0).getAnswer())) {
                        chosePoi = i;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null or empty array gives zero rows.
        if (datas != null && datas.length != 0) {
            return datas.length;
        }
        return 0;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        SingleViewHolder singleViewHolder;
        if (view == null) {
            // Inflated without a parent, and its holder is stored in the tag so recycled rows skip
            // the view lookup.
            view = inflater.inflate(R.layout.item_history_single_item, null);
            singleViewHolder = new SingleViewHolder(view);
            view.setTag(singleViewHolder);
        } else {
            singleViewHolder = (SingleViewHolder) view.getTag();
        }
        // Position 2 with option "Red" shows "C、Red".
        singleViewHolder.tvOption.setText(strLetter[i] + "、" + datas[i]);
        return view;
    }


    /**
     * Static holder for the single text view of a row.
     */
    static class SingleViewHolder {
        TextView tvOption;

        public SingleViewHolder(View v) {
            tvOption = (TextView) v.findViewById(R.id.tv_history_content);
        }
    }
}
