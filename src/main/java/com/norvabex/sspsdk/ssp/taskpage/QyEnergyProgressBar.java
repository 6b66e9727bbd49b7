/*
 * Horizontal progress bar from 0 to 100 whose secondary bar marks the lowest configured stage
 * above the current progress; setConfig parses the stages and updateProgress recomputes the
 * marker.
 */
package com.norvabex.sspsdk.ssp.taskpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The task page's progress bar (0-100). setConfig takes the stage points ("30,60,100"); the
 * secondary bar marks the next stage.
 */
public class QyEnergyProgressBar extends ProgressBar {
    public int[] stages = new int[0];

    public QyEnergyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setConfig(String config) {
        String[] parts = config == null || config.isEmpty() ? new String[0] : config.split(",");
        int[] values = new int[parts.length];
        int n = 0;
        for (String p : parts) {
            try {
                values[n++] = Integer.parseInt(p.trim());
            } catch (NumberFormatException e) {
                // A part that fails to parse gives back its slot, so "30,x,60" keeps [30, 60].
                n--;
            }
        }
        stages = java.util.Arrays.copyOf(values, Math.max(n, 0));
        // Reapplies the current progress so the marker fits the new stages.
        updateProgress(getProgress());
    }

    public void updateProgress(int progress) {
        setProgress(progress);
        // Stays 100 when no stage is above progress; stages 30,60,100 at progress 45 give 60.
        int next = 100;
        for (int s : stages) {
            if (s > progress) {
                next = Math.min(next, s);
            }
        }
        setSecondaryProgress(next);
    }
}
