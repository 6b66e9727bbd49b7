package com.torrotra.sdk.ling.rmb.helper;

/** Events of an ad view: a click (by the user or not), close/skip, and errors. */
public interface AdEventListener {
    void onClick(boolean isUserClick);

    void onError(String message);

    default void onClose() {
    }

    default void onSkip() {
    }
}
