package com.norvabex.sspsdk.ssp.taskpage;

import com.norvabex.sspsdk.ad.listener.TaskPageListener;
import com.norvabex.sspsdk.executor.TaskExecutor;

/**
 * Loads the task page of an event from the SSP. There is no SSP service here: every load fails
 * (error 1), so the page shows its retry state.
 */
public class TaskPageManager {
    public static final int ERROR_NETWORK = 1;

    public void loadEventQyTaskPage(String pageEventId, TaskPageListener listener) {
        TaskExecutor.getInstance().main.post(() -> listener.onFailed(null, ERROR_NETWORK, "network unavailable"));
    }

    public void reloadQyTaskPageBaseTaskList(String pageEventId, TaskPageListener listener) {
        loadEventQyTaskPage(pageEventId, listener);
    }
}
