// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run; start reports
// failure and the service answers "not ready".
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;

/** Builds the SDK's pages; returns null while the service is not started. */
public interface IDJXWidgetFactory {
    IDJXWidget createDramaHome(IDJXDramaListener listener, IDJXDramaUnlockListener unlockListener);

    IDJXWidget createDraw(IDJXDrawListener listener, IDJXDramaUnlockListener unlockListener);

    IDJXWidget createDramaDetail(long dramaId, int fromType, IDJXDramaListener listener, IDJXDramaUnlockListener unlockListener);
}
