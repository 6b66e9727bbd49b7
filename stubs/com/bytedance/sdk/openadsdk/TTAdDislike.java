// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. It is an
// ad service, not rebuilt here: it never becomes ready and loads no ad, reporting an error so the
// app's no-ad path runs.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
