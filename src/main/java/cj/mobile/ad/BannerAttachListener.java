/*
 * Posts a BannerPostAction to the banner's handler when the view is attached, skipping it if there
 * is no handler, and calls the banner's onDetached when the view is detached.
 */
package cj.mobile.ad;

import android.view.View;

import cj.mobile.blk.api.BannerSize;

public class BannerAttachListener implements View.OnAttachStateChangeListener {
    public final BannerAdView bannerView;
    public final BannerSize size;

    public BannerAttachListener(BannerAdView bannerView, BannerSize size) {
        this.bannerView = bannerView;
        this.size = size;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (bannerView.handler == null) return;
        bannerView.handler.post(new BannerPostAction(this));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        bannerView.onDetached();
    }
}
