/*
 * Adds a fixed gap before every task item except the first, on the left in horizontal lists and on
 * top in vertical ones.
 */
package com.norvabex.sspsdk.ssp.taskpage;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvabex.sspsdk.util.UiUtils;

/** Space of spaceDp between the task rows (between columns when horizontal). */
public class TaskItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final boolean horizontal;

    public TaskItemDecoration(int spaceDp, Context context, boolean horizontal) {
        // Converted from dp to pixels once here, at the density of context.
        this.space = UiUtils.dp2px(context, spaceDp);
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No offset for position 0, so gaps appear only between items.
        if (parent.getChildAdapterPosition(view) == 0) return;
        if (horizontal) outRect.left = space;
        else outRect.top = space;
    }
}
