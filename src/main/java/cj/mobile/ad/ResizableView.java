/*
 * Holds a view's width fields and static accessors that other code calls to read the target width,
 * store the resolved width and mark readiness.
 */
package cj.mobile.ad;

import android.content.Context;
import android.widget.FrameLayout;

/** A view whose width is settled once, a moment after layout (DelayedResizeTask). */
public class ResizableView extends FrameLayout {
    public boolean done;
    public boolean limited;
    public int targetWidth;
    public int resolvedWidth;
    public boolean ready;

    public ResizableView(Context context) {
        super(context);
    }

    public static int getTargetWidth(ResizableView view) {
        return view.targetWidth;
    }

    /**
     * Storing alone would not resize the view; requestLayout schedules a new measure and layout
     * pass that can use the width.
     */
    public static void setResolvedWidth(ResizableView view, int width) {
        view.resolvedWidth = width;
        view.requestLayout();
    }

    /**
     * ready and done always end up with the same value after this call.
     */
    public static void setReady(ResizableView view, boolean ready) {
        view.ready = ready;
        view.done = ready;
    }
}
