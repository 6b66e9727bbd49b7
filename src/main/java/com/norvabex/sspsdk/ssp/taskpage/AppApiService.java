package com.norvabex.sspsdk.ssp.taskpage;

import android.app.Activity;

import com.norvabex.sspsdk.executor.TaskExecutor;

import java.util.List;

/**
 * Loads the ad behind each base task. There is no ad service here: the load answers "no ad",
 * so the page shows its no-ad tips.
 */
public class AppApiService {
    public final Activity activity;

    public AppApiService(Activity activity) {
        this.activity = activity;
    }

    public void load(List tasks, TaskAdLoadCallback callback) {
        TaskExecutor.getInstance().runOnMain(callback::onNoAd);
    }
}
