/*
 * Runnable that binds an ad and its download flag to a DownloadAdView, then sets up its download
 * button.
 */
package cj.mobile.ad;

import android.os.Bundle;

public class BindDataTask implements Runnable {
    public final DownloadAdView view;
    public final Bundle bundle;
    public final AdData adData;

    public BindDataTask(DownloadAdView view, Bundle bundle, AdData adData) {
        this.view = view;
        this.bundle = bundle;
        this.adData = adData;
    }

    @Override
    public void run() {
        view.adData = adData;
        // A null bundle or a missing "download" key both give false.
        view.download = bundle != null && bundle.getBoolean("download", false);
        // This is called last, after both fields are assigned.
        DownloadAdView.setupDownloadButton(view);
    }
}
