package com.torrotra.sdk.ling.st.mob.ad.listener;

/** The app's listener of a LUMEN ad. */
public interface AdListener {
    void onError(int code, String message);
}
