/*
 * Resolves the owner's width once it can run, stores it and marks the owner ready, unless the
 * owner is already done.
 */
package cj.mobile.ad;

public class DelayedResizeTask implements Runnable {
    public final ResizableView owner;

    public DelayedResizeTask(ResizableView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.done) return;
            // Each fallback is used only when the previous width is not positive, and an unlimited
            // owner is capped at 300dp.
            int tw = ResizableView.getTargetWidth(owner);
            if (tw <= 0) {
                tw = owner.getWidth();
            }
            if (tw <= 0) {
                tw = owner.getMeasuredWidth();
            }
            if (!owner.limited) tw = Math.min(tw, DensityUtil.dpToPx(300.0F));
            ResizableView.setResolvedWidth(owner, tw);
            ResizableView.setReady(owner, true);
        } catch (Throwable t) {
            DebugLog.log(t);
            CrashLogger.record(t);
        }
    }
}
