package com.talnobex.insightvision.openadsdk.player;

/** An error of the player: a message and MediaPlayer's what/extra codes (-1 when thrown). */
public class PlayerError {
    public final String message;
    public final int what;
    public final int extra;

    public PlayerError(String message, int what, int extra) {
        this.message = message;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "PlayerError(" + message + ", what=" + what + ", extra=" + extra + ")";
    }
}
