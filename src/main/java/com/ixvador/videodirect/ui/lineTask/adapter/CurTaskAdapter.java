/*
 * Feeds a RecyclerView with the current homework list: each row shows the homework name, teacher,
 * deadline, a line about how many have submitted, and the question count. The list passed to the
 * constructor is kept by reference and read on every bind, so the caller edits that list and then
 * notifies the adapter to refresh rows. A click anywhere on a row's layout_line container passes
 * the row position to the listener set through setOnItemClickListener, if one is set.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.ui.lineTask.bean.TaskCurBean;
import com.ixvador.videodirect.utils.DateUtil;

import java.util.List;

public class CurTaskAdapter extends RecyclerView.Adapter<CurTaskAdapter.CurViewHolder> {

    private LayoutInflater inflater;
    private List<TaskCurBean.TaskListBean> taskListBeen;
    /**
     * Optional click callback; it may stay null because the row click handler checks it before
     * calling.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * 构造init
     *
     * @param context 上下文
     * @param item    item
     */
    public CurTaskAdapter(Context context, List<TaskCurBean.TaskListBean> item) {
        inflater = LayoutInflater.from(context);
        this.taskListBeen = item;
    }

    /**
     * 同ListView中getView(ViewGroup parent, int viewType)，只是职责分离了
     * @param parent   parent
     * @param viewType viewType
     */
    @Override
    public CurViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the inflated layout take the parent's layout params.
        View view = inflater.inflate(R.layout.item_task_cur, parent, false);
        return new CurViewHolder(view);
    }

    /**
     * 同ListView中getView(int poistion, View view, ViewGroup parent)，只是职责分离了
     * @param holder   holder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(CurViewHolder holder, final int position) {
        Log.e("tag_onbind", position + "");
        holder.tvTitle.setText(taskListBeen.get(position).getHomeworkName());
        holder.tvTeacher.setText(taskListBeen.get(position).getLayoutTeacher());
        String stopDate = "";
        try {
            // The stop time runs through two DateUtil calls; if either throws, stopDate stays
            // empty and the row reads just " 截止".
            stopDate = DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(DateUtil.dateFrom_yyyy_MM_dd_HH_mm_ss(
                    taskListBeen.get(position).getStopTime()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        holder.tvInfo.setText(stopDate+" 截止");

        // Zero submissions shows a be-the-first prompt; otherwise the count leads the message,
        // e.g. 3 gives "3人已交作业,要加油了!".
        if (taskListBeen.get(position).getSubmitNum()==0){
            holder.tvFight.setText("作业还无人作答，抢第一名!");
        }else {
            holder.tvFight.setText(taskListBeen.get(position).getSubmitNum() + "人已交作业,要加油了!");
        }
        holder.tvCount.setText(taskListBeen.get(position).getQuestionSum()+"题");
        // A new click handler is set on each bind, so a recycled row reports the position it was
        // last bound to.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem(position);
                }
            }
        });
    }

    /**
     * 获取数据个数
     *
     * @return 数据个数
     */
    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return taskListBeen.size();
    }

    public interface OnItemClickListener {
        void onItem(int poi);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Finds each child view once, when the row is created, so binding does not search the layout
     * again.
     */
    public class CurViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;//标题
        private TextView tvTeacher;//老师
        private TextView tvInfo;//截止
        private TextView tvFight;
        private TextView tvCount;//10题
        private LinearLayout mLayout;

        public CurViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTeacher = (TextView) itemView.findViewById(R.id.tv_teacher);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvFight = (TextView) itemView.findViewById(R.id.tv_fight);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            mLayout = (LinearLayout) itemView.findViewById(R.id.layout_line);
        }
    }

}
