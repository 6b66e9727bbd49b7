package com.norvabex.sspsdk.ad.listener;

import com.norvabex.sspsdk.ad.model.TaskPageData;

/** Result of loading a task page. */
public interface TaskPageListener {
    void onLoaded(TaskPageData data);

    void onFailed(TaskPageData data, int error, String msg);
}
