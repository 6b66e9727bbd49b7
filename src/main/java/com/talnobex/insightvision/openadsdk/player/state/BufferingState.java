/*
 * Marks the start and the end of a buffering stall.
 */
package com.talnobex.insightvision.openadsdk.player.state;

public enum BufferingState {
    BUFFERING_START,
    BUFFERING_END
}
