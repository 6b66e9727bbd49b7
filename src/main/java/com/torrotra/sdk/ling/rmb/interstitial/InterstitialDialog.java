/*
 * Wraps an InterstitialView in a dialog that the back key and outside touches cannot dismiss, on a
 * transparent window, so only the ad view shows.
 */
package com.torrotra.sdk.ling.rmb.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

/** Shows an interstitial view in a dialog over a dimmed activity. */
public class InterstitialDialog extends Dialog {
    public InterstitialDialog(Activity activity, InterstitialView view) {
        super(activity);
        // A view can have only one parent, so setContentView would throw if the view were still
        // attached elsewhere.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        setContentView(view);
        setCancelable(false);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
