/*
 * Called by InterstitialView each time it is attached to a window.
 */
package com.torrotra.sdk.ling.rmb.helper.listener;

public interface ViewInitListener {
    void onViewInit();
}
