/*
 * Adapter for the base task list: setItems gives the first task to the timed-mission card and
 * shows the rest as text rows, and onTaskDone forwards finished tasks to the Success callback.
 * setTimeMissionCard must come before setItems, or the first task is shown nowhere.
 */
package com.norvabex.sspsdk.ssp.taskpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of base tasks. The first task goes to the timed-mission card, the rest are rows;
 * success hears of each finished task.
 */
public class QrState extends RecyclerView.Adapter<QrState.Holder> {
    public interface Success {
        void onTaskCompleted(View view, TaskResult result);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView view) {
            super(view);
            text = view;
        }
    }

    public final Success success;
    public TaskAdItemView timeMissionCard;
    public final List<Object> items = new ArrayList<>();

    public QrState(Success success) {
        this.success = success;
    }

    public void setTimeMissionCard(TaskAdItemView card) {
        this.timeMissionCard = card;
    }

    public void setItems(List<?> tasks) {
        // Old rows are dropped first, so a null or empty list clears the list.
        items.clear();
        if (tasks != null && !tasks.isEmpty()) {
            if (timeMissionCard != null) timeMissionCard.bind(tasks.get(0));
            // Rows start at the second task: three tasks give the card task 0 and leave two rows.
            items.addAll(tasks.subList(1, tasks.size()));
        }
        notifyDataSetChanged();
    }

    /** A task finished (its ad was watched). */
    public void onTaskDone(View view, TaskResult result) {
        // With a null callback finished tasks go unreported.
        if (success != null) success.onTaskCompleted(view, result);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(32, 24, 32, 24);
        view.setTextColor(0xFF222222);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each row shows the task's toString, or "null" for a null task.
        holder.text.setText(String.valueOf(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
