/*
 * Video view whose state and buffering flags other code sets. Its StateHandler is tied to the main
 * looper, whatever thread builds the view. setState only stores the code, with no redraw or
 * callback.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

public class VideoPlayerView extends FrameLayout {
    public boolean buffering;
    public int state = PlayerState.STATE_IDLE;
    public final StateHandler handler = new StateHandler(this, Looper.getMainLooper());

    public VideoPlayerView(Context context) {
        super(context);
    }

    /**
     * Static so that helper classes can set the flag without an instance method.
     */
    public static void setBuffering(VideoPlayerView view, boolean buffering) {
        view.buffering = buffering;
    }

    public void setState(int state) {
        this.state = state;
    }
}
