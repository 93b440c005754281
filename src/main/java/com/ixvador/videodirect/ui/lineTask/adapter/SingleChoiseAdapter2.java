/*
 * Shows the same single-choice option list as SingleChoiseAdapter, but the first selection comes
 * from the chose argument rather than a database lookup. Each row shows a letter from A to U, the
 * option text and a per-letter icon, which switches to its selected variant for the row at
 * chosePoi. setChose changes the selection and redraws the rows, and getChose reports it, with -1
 * meaning none.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.custom.ChoseView;
import com.ixvador.videodirect.db.dao.SqliteDao;

public class SingleChoiseAdapter2 extends BaseAdapter {
    private Context context;
    private String[] datas;
    /**
     * Stays at -1 until a letter matches chose or setChose is called.
     */
    private int chosePoi = -1;
    private LayoutInflater inflater;
    /**
     * Letters for option positions 0 to 20. getView indexes this by position, so datas may hold at
     * most 21 options.
     */
    private String[] strLetter = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U"};
    private SqliteDao dbOperator;

    public SingleChoiseAdapter2( Context context, String[] datas,String aid,String taskId, String chose) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        // chose must equal a letter exactly: "D" gives chosePoi 3, while null or any value that
        // matches no letter leaves -1.
        for (int i = 0; i < strLetter.length; i++) {
            if (strLetter[i].equals(chose)) {
                chosePoi = i;
            }
        }
    }
    /**
     * Current selection index, or -1 if none.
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
        // The label joins the letter and the text with "、", so position 0 with option "Yes" shows
        // "A、Yes".
        singleViewHolder.choseView.setTextView(strLetter[i] + "、" + datas[i]);
        return view;
    }

    /**
     * Positions 0 to 4 each have their own plain and selected icons, and every later position uses
     * the _f pair. The plain icon is set first and is swapped for the selected one only when poi
     * equals chosePoi. Setting an icon on each call resets recycled rows.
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
     * Replaces the selection and redraws every row, so only the new choice shows the selected
     * icon.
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
