/*
 * Callback that fires once a reward is earned.
 */
package cj.mobile.ad;

public interface RewardListener {
    void onReward();
}
