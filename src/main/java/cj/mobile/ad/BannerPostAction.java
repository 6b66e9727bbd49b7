/*
 * Runnable that marks the listener's banner view as attached when it runs on a handler.
 */
package cj.mobile.ad;

public class BannerPostAction implements Runnable {
    public final BannerAttachListener listener;

    public BannerPostAction(BannerAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.bannerView.onAttached();
    }
}
