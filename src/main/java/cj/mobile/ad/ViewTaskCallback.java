/*
 * Callback that receives a ready view together with its ad.
 */
package cj.mobile.ad;

import android.view.View;

public interface ViewTaskCallback {
    void onViewReady(View view, AdData adData);
}
