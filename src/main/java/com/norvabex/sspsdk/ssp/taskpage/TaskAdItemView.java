package com.norvabex.sspsdk.ssp.taskpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The card of the timed mission; it shows the task bound to it. */
public class TaskAdItemView extends FrameLayout {
    public final TextView text;
    public Object task;

    public TaskAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(0xFF222222);
        addView(text);
    }

    public void bind(Object task) {
        this.task = task;
        text.setText(task == null ? "" : String.valueOf(task));
    }
}
