/*
 * Runnable that hands a view and its ad to a ViewTaskCallback when run, with all three values
 * fixed at construction.
 */
package cj.mobile.ad;

import android.view.View;

public class PostViewTask implements Runnable {
    public final View view;
    public final AdData adData;
    public final ViewTaskCallback callback;

    public PostViewTask(View view, AdData adData, ViewTaskCallback callback) {
        this.view = view;
        this.adData = adData;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null callback makes the run a no-op instead of throwing.
        if (callback != null) callback.onViewReady(view, adData);
    }
}
