/*
 * Callback that receives a player control and its new playback state.
 */
package cj.mobile.talnobex;

import com.talnobex.insightvision.openadsdk.player.state.PlayerState;

public interface PlayerStateListener {
    void onStateChanged(PlayerControl player, PlayerState state);
}
