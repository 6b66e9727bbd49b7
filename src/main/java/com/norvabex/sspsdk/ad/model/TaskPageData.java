package com.norvabex.sspsdk.ad.model;

import java.util.List;

/** A loaded task page: its ad, the timed mission's seconds left and the base tasks. */
public class TaskPageData {
    public AdInfo adInfo;
    public long countdownSeconds;
    public List taskList;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public long getCountdownSeconds() {
        return countdownSeconds;
    }

    public List getTaskList() {
        return taskList;
    }
}
