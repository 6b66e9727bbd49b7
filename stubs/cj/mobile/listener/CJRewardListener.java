/* Stand-in for the CJ ad SDK's reward video callback. */
package cj.mobile.listener;

public interface CJRewardListener {
    void onClick();

    void onClose();

    void onError(String code, String msg);

    void onLoad();

    void onReward(String requestId);

    void onShow();

    void onVideoEnd();

    void onVideoStart();
}
