package com.torrotra.sdk.ling.rmb.util.oaid.helpers;

import android.content.Context;

/** Asks the device for its OAID; no OAID service is reached here, so the answer is "". */
public class OaidHelper {
    public interface OaidCallback {
        void onOaid(String oaid);
    }

    public final OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void requestOaid(Context context) {
        if (callback != null) callback.onOaid("");
    }
}
