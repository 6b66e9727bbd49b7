/*
 * Player interface with three ways to give a source, a surface, prepare, start, pause, stop and
 * release, seeking and position queries, volume, and five listener setters for state, error,
 * progress, buffering and video size. FeedMediaView uses it in the order setDataSource,
 * setSurface, prepare.
 */
package cj.mobile.talnobex;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.talnobex.insightvision.openadsdk.player.state.PlayerState;

import java.util.Map;

/** What a video view can ask of its player. */
public interface PlayerControl {
    PlayerState getState();

    boolean isAutoPlay();

    void setDataSource(String path);

    void setDataSource(Context context, Uri uri, Map<String, String> headers);

    void setDataSource(Context context, String fileId);

    void setSurface(Surface surface);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    /**
     * Position in milliseconds.
     */
    void seekTo(long mills);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setVolume(float volume);

    float getVolume();

    void setStateListener(PlayerStateListener listener);

    void setErrorListener(PlayerErrorListener listener);

    void setProgressListener(ProgressListener listener);

    void setBufferingListener(BufferingListener listener);

    void setVideoSizeListener(VideoSizeListener listener);
}
