// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SimpleLoadMoreView (not served): a text footer.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Draws a grey, centred TextView as the footer, so loading shows text only, where the library's
 * footer layout shows a progress spinner.
 */
public class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public View createView(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    public void convert(View footer) {
        TextView tv = (TextView) footer;
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING: tv.setText("正在加载..."); tv.setVisibility(View.VISIBLE); break;
            case STATUS_FAIL: tv.setText("加载失败，点击重试"); tv.setVisibility(View.VISIBLE); break;
            case STATUS_END: tv.setText("没有更多了"); tv.setVisibility(View.VISIBLE); break;
            default: tv.setText(""); tv.setVisibility(View.GONE); break;
        }
    }
}
