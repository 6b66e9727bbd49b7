/*
 * Callback that receives a player control and its new video width and height.
 */
package cj.mobile.talnobex;

public interface VideoSizeListener {
    void onVideoSizeChanged(PlayerControl player, int width, int height);
}
