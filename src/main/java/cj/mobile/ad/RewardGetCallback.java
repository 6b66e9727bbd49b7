/*
 * On a reward, broadcasts the reward-get action under the ad's broadcast identifier, or logs an
 * error when there is none. Then, if the ad has an event listener, it reports a reward_get_succ
 * event with the ad's event data.
 */
package cj.mobile.ad;

public class RewardGetCallback implements RewardListener {
    public final RewardVideoAd callback;

    public RewardGetCallback(RewardVideoAd callback) {
        this.callback = callback;
    }

    public void onReward() {
        String broadcastIdentifier = this.callback.broadcastIdentifier;
        if (broadcastIdentifier != null) {
            BroadcastHelper.broadcast(broadcastIdentifier, "action.reward.video.get");
        } else {
            DebugLog.e("Tried to broadcast a video event without a broadcast identifier to send to.");
        }

        if (this.callback.getEventListener() != null) {
            this.callback.getEventListener().onEvent(this.callback.eventData, "reward_get_succ");
        }

    }
}
