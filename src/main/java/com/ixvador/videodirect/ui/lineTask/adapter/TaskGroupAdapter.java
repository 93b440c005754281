/*
 * Shows four task-group cards in a RecyclerView. The adapter sets no text and only passes each
 * card click, with its position, to an optional OnClickListener.
 */
package com.ixvador.videodirect.ui.lineTask.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvador.videodirect.R;

public class TaskGroupAdapter extends RecyclerView.Adapter<TaskGroupAdapter.AllTaskViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Null until setOnClickListener is called, and clicks are ignored while it is null.
     */
    OnClickListener onClickListener;

    public TaskGroupAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    public interface OnClickListener {
        void onClick(int position);

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public AllTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the card root gets no layout params from the RecyclerView.
        View contentView = layoutInflater.inflate(R.layout.item_task_group, null);
        return new AllTaskViewHolder(contentView);
    }

    @Override
    public int getItemCount() {
        // Always four rows, positions 0 to 3, whatever the data.
        return 4;
    }

    @Override
    public void onBindViewHolder(AllTaskViewHolder holder, final int position) {


        // The listener is read when the card is clicked rather than when it is bound, so one set
        // after binding still gets clicks. The position passed is the one captured when the row
        // was bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });

    }

    /**
     * Looks up the card and its two text views once for each row that is created.
     */
    class AllTaskViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView tvTaskTitle;
        private TextView tvTaskCount;

        public AllTaskViewHolder(View itemView) {
            super(itemView);
            tvTaskTitle = (TextView) itemView.findViewById(R.id.tv_task_title);
            tvTaskCount = (TextView) itemView.findViewById(R.id.tv_task_count);
            cardView = (CardView) itemView.findViewById(R.id.cv_view);
        }
    }
}
