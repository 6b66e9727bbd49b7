/*
 * Handler bound to the main looper that passes every message to its Callback, whichever thread
 * builds it.
 */
package cj.mobile.talnobex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Main-thread handler that passes its messages to the player. */
public class PlayerHandler extends Handler {
    public interface Callback {
        void handleMessage(Message message);
    }

    public final Callback callback;

    public PlayerHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null callback throws NullPointerException when a message arrives.
        callback.handleMessage(msg);
    }
}
