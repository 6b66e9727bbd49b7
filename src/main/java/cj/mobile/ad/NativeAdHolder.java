package cj.mobile.ad;

/** A native ad with its price threshold; fallback runs the holder's own click action. */
public class NativeAdHolder {
    public AdData data;
    public double threshold;
    public Runnable fallbackAction;

    public void fallback() {
        if (fallbackAction != null) fallbackAction.run();
    }
}
