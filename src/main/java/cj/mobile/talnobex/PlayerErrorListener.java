/*
 * Callback that reports a player's error together with the player.
 */
package cj.mobile.talnobex;

import com.talnobex.insightvision.openadsdk.player.PlayerError;

public interface PlayerErrorListener {
    void onError(PlayerControl player, PlayerError error);
}
