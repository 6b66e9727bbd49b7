/*
 * Switches the activity's task area: onLoaded fills the adapter and shows the list, onNoAd hides
 * the list and shows the no-ad tips instead.
 */
package com.norvabex.sspsdk.ssp.taskpage;

import android.view.View;

import java.util.List;

/** Shows the tasks whose ads loaded, or the no-ad tips. */
public class TaskAdLoadCallback {
    public final QyTaskPageActivity activity;

    public TaskAdLoadCallback(QyTaskPageActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(List tasks) {
        activity.taskListAdapter.setItems(tasks);
        activity.noAdTips.setVisibility(View.GONE);
        activity.baseTaskList.setVisibility(View.VISIBLE);
    }

    public void onNoAd() {
        activity.noAdTips.setVisibility(View.VISIBLE);
        // The adapter keeps its previous items; only visibility changes.
        activity.baseTaskList.setVisibility(View.GONE);
    }
}
