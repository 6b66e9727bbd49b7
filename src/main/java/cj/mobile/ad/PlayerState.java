/*
 * Int codes for player states, from idle to buffering end; they are plain ints, so nothing checks
 * a value against these five.
 */
package cj.mobile.ad;

public final class PlayerState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_BUFFERING_START = 3;
    public static final int STATE_BUFFERING_END = 4;
}
