/*
 * Lists the options of a single-choice question, labelling each with a letter from A to U and
 * drawing a per-letter icon whose selected variant marks the chosen option. The first choice comes
 * from the first record SqliteDao.getAnswerIDData returns for aid and taskId, matched against the
 * letters. After that, callers change it with setChose and read it with getChose. chosePoi is the
 * only selection state, and -1 means nothing is chosen.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.ChoseView;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;

import java.util.List;

public class SingleChoiseAdapter extends BaseAdapter {
    private Context context;
    private String[] datas;
    /**
     * Index of the chosen option, which is also the index into strLetter of its letter, or -1 when
     * none is chosen.
     */
    private int chosePoi = -1;
    private LayoutInflater inflater;
    /**
     * Letters for option positions 0 to 20. getView indexes this array by position, so datas may
     * hold at most 21 options.
     */
    private String[] strLetter = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U"};
    private SqliteDao dbOperator;

    public SingleChoiseAdapter( Context context, String[] datas,String aid,String taskId) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        // The database is read only here, so a stored answer changed later reaches this adapter
        // only through setChose.
        dbOperator = new SqliteDao(context);
        List<AnswerRealmTable> listRealm = dbOperator.getAnswerIDData(aid, taskId);
        // Only the first record returned is consulted. An empty list or a null first element
        // leaves chosePoi at -1.
        if(listRealm.size()>0){
            if(listRealm.get(0)!=null){
                // The stored answer must equal a letter exactly: "C" gives chosePoi 2, while "c"
                // or "AB" match nothing and leave -1.
                for (int i = 0; i < strLetter.length; i++) {
                    if (strLetter[i].equals(listRealm.get(0).getAnswer())) {
                        chosePoi = i;
                    }
                }
            }
        }
    }
    /**
     * Current selection index, or -1 if none, as set by the constructor or setChose.
     */
    public int getChose(){
        return chosePoi;
    }
    @Override
    public int getCount() {
        // A null or empty array gives zero rows instead of throwing.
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
            view = inflater.inflate(R.layout.item_task_single_item, null);
            singleViewHolder = new SingleViewHolder(view);
            view.setTag(singleViewHolder);
        } else {
            singleViewHolder = (SingleViewHolder) view.getTag();
        }
        //设置选中样式
        setChoseDrawable(i, singleViewHolder);
        // The icon is set before the text. The label joins the letter and the option text with
        // "、", so position 1 with option "Blue" shows "B、Blue".
        singleViewHolder.choseView.setTextView(strLetter[i] + "、" + datas[i]);
        return view;
    }

    /**
     * Picks the icon by position: positions 0 to 4 each have their own plain and selected icons.
     * The plain icon is set first and is replaced by the _xuanzhong one only when poi equals
     * chosePoi. With chosePoi at -1 the inner check is skipped and the plain icon stays. Because
     * an icon is set on every call, a recycled row that last showed a selected icon is reset.
     */
    private void setChoseDrawable(int poi, SingleViewHolder singleViewHolder) {

        if (poi == 0) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_a);

            if (chosePoi != -1) {
                if (poi == chosePoi) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_a_xuanzhong);
                } else {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_a);
                }
            }
        } else if (1 == poi) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_b);

            if (chosePoi != -1) {
                if (poi == chosePoi) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_b_xuanzhong);
                } else {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_b);
                }
            }
        } else if (2 == poi) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_c);
            if (chosePoi != -1) {
                if (poi == chosePoi) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_c_xuanzhong);
                } else {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_c);
                }
            }
        } else if (3 == poi) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_d);
            if (chosePoi != -1) {
                if (poi == chosePoi) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_d_xuanzhong);
                } else {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_d);
                }
            }
        } else if (4 == poi) {
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_e);
            if (chosePoi != -1) {
                if (poi == chosePoi) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_e_xuanzhong);
                } else {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_e);
                }
            }
        } else {
            // Every position from 5 up shares the _f pair, so position 7 (letter H) also shows the
            // _f icon.
            singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_f);
            if (chosePoi != -1) {
                if (poi == chosePoi) {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_f_xuanzhong);
                } else {
                    singleViewHolder.choseView.setImageView(R.mipmap.xuanxiang_f);
                }
            }
        }
    }

    /**
     * Replaces the selection and refreshes all rows, so the old choice goes back to its plain icon
     * and the new one shows as selected. Nothing is saved to the database here, and poi is not
     * checked against the option count.
     */
    public void setChose(int poi) {
        chosePoi = poi;
        notifyDataSetChanged();

    }

    /**
     * Static holder, looked up once per inflated row and kept in the view's tag.
     */
    static class SingleViewHolder {
        ChoseView choseView;

        public SingleViewHolder(View v) {
            choseView = (ChoseView) v.findViewById(R.id.tv_answer_title);
        }
    }
}
