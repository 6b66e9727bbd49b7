package cj.mobile.ad;

/** When the loader has nothing, the holder falls back. */
public class AdRenderCallback {
    public final NativeAdHolder holder;

    public AdRenderCallback(NativeAdHolder holder) {
        this.holder = holder;
    }

    public void onLoadFailed(int code, String message) {
        holder.fallback();
    }
}
