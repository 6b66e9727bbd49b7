// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run.
package com.bytedance.sdk.djx.core.business.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The SDK's scrolling container of its home page; here a plain FrameLayout. */
public class DJXScrollerLayout extends FrameLayout {
    public DJXScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Stops a running fling; a FrameLayout has none. */
    public void stopScroll() {}
}
