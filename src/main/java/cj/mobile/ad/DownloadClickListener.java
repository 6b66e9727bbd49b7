/*
 * Click handler that records and reports a download action on the view's current ad.
 */
package cj.mobile.ad;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {
    public final DownloadAdView view;

    public DownloadClickListener(DownloadAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A click before any ad is bound is ignored.
        if (view.adData != null) {
            view.adData.action = "download";
            // getCallback never returns null, so this reaches at least the default handler, which
            // logs.
            view.adData.getCallback().onAdEvent(view.adData, "download");
        }
    }
}
