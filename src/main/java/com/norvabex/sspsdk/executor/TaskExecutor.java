/*
 * Process-wide helper that runs tasks on the main thread through one shared main-looper Handler.
 */
package com.norvabex.sspsdk.executor;

import android.os.Handler;
import android.os.Looper;

public final class TaskExecutor {
    public static final TaskExecutor INSTANCE = new TaskExecutor();
    public final Handler main = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void runOnMain(Runnable task) {
        // On the main thread the task runs at once; from any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else main.post(task);
    }
}
