package com.norvabex.sspsdk.ssp.taskpage;

/** The result of one finished task: code 0 = done, the new progress, and what it earned. */
public class TaskResult {
    public int code;
    public int progress;
    public int taskType;
    public int finalReward;
    public int speedUpPercent;

    @Override
    public String toString() {
        return "TaskResult(code=" + code + ", progress=" + progress + ", taskType=" + taskType
                + ", finalReward=" + finalReward + ", speedUpPercent=" + speedUpPercent + ")";
    }
}
