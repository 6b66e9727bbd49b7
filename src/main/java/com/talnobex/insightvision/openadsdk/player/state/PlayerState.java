package com.talnobex.insightvision.openadsdk.player.state;

/** The states of the player's engine (MediaPlayer's state diagram). */
public enum PlayerState {
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR,
    END
}
