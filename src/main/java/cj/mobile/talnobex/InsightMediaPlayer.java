/*
 * Wraps an Android MediaPlayer in a small state machine and forwards its callbacks to optional
 * listeners. Each public control checks the current state with matchesNone and returns silently
 * when the call is not allowed, and every transition goes through setState so the state listener
 * hears about it. The expected order is setDataSource to INITIALIZED, prepare to PREPARING,
 * onPrepared to PREPARED, then start. start also begins a progress loop that posts message 100
 * every 500 ms until pause, stop, completion, error, reset or release removes it.
 */
package cj.mobile.talnobex;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.Surface;

import com.talnobex.insightvision.openadsdk.player.PlayerError;
import com.talnobex.insightvision.openadsdk.player.state.BufferingState;
import com.talnobex.insightvision.openadsdk.player.state.PlayerState;

import java.util.Map;

public class InsightMediaPlayer
    implements PlayerControl,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnVideoSizeChangedListener,
    PlayerHandler.Callback {

    private static final String TAG = "InsightPlayer";

    public PlayerStateListener stateListener;// 播放器状态监听器
    public PlayerErrorListener errorListener;// 播放器错误监听器
    public ProgressListener progressListener;// 播放进度监听器
    public BufferingListener bufferingListener;// 播放缓冲监听器
    public VideoSizeListener videoSizeListener;// 视频尺寸变化监听器

    public MediaPlayer mediaPlayer;// 系统播放器引擎

    public PlayerState state = PlayerState.IDLE;// 播放器状态
    /**
     * Read in onPrepared: when true, preparation ends by calling start, so callers need not wait
     * for PREPARED themselves.
     */
    public boolean autoPlay = true;// 准备完是否自动播放
    public String dataSource;
    public int bufferPercent;
    /**
     * getVolume answers from this field rather than from the engine, so it mirrors the last value
     * setVolume got the engine to accept.
     */
    public float volume = 1.0f;

    public PlayerHandler handler = null;

    /**
     * All seven engine callbacks are routed to this object, and the handler is created last. If
     * any step throws, release tears down whatever engine was made.
     */
    public InsightMediaPlayer(boolean isLoop) {
        try {
            mediaPlayer = new MediaPlayer();
            // 循环播放
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // 设置回调
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            handler = new PlayerHandler(this);
            Logger.info(TAG, "InsightPlayer initialized looping = " + isLoop);
        } catch (Exception e) {
            Logger.error(TAG, "Failed to initialize MediaPlayer", e);
            release();
        }
    }

    private void startProgress() {
        // Pending ticks are removed first so a repeated start does not run two loops at once,
        // which would double the rate of progress calls.
        stopProgress();
        // If no progress listener is set at this point, no loop starts, and setting one later has
        // no effect until the next start.
        if (progressListener != null) {
            // 开始进度循环
            handler.sendEmptyMessage(100);
        }
    }

    private void stopProgress() {
        handler.removeMessages(100);
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void pause() {
        if (mediaPlayer == null || matchesNone(PlayerState.STARTED)) {
            return;
        }
        try {
            mediaPlayer.pause();
            setState(PlayerState.PAUSED);

            stopProgress();
        } catch (Exception e) {
            Logger.error(TAG, "pause failed", e);
            notifyError(e);
        }
    }

    /**
     * Allowed from any state. It returns the engine to IDLE, after which a new data source must be
     * set before prepare will run.
     */
    public void reset() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.reset();
            setState(PlayerState.IDLE);
            stopProgress();
        } catch (Exception e) {
            Logger.error(TAG, "reset failed", e);
            notifyError(e);
        }
    }

    @Override
    public void seekTo(long mills) {
        if (mediaPlayer == null || matchesNone(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED)) {
            return;
        }
        try {
            // SEEK_CLOSEST asks for the exact frame rather than the nearest sync frame. No state
            // change follows, and onSeekComplete does nothing.
            mediaPlayer.seekTo(mills, MediaPlayer.SEEK_CLOSEST);
        } catch (Exception e) {
            Logger.error(TAG, "seekTo failed", e);
            notifyError(e);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // The same gain goes to both channels. The value is not clamped here, and the field is
            // updated only after the engine call succeeds.
            mediaPlayer.setVolume(volume, volume);
            this.volume = volume;
        } catch (Exception e) {
            Logger.error(TAG, "setVolume failed", e);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setDataSource(String path) {
        setDataSourceInternal(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Unlike the path overloads, this one leaves dataSource unchanged.
            mediaPlayer.setDataSource(context, uri, headers);
            setState(PlayerState.INITIALIZED);
        } catch (Exception e) {
            Logger.error(TAG, "setDataSource failed", e);
            notifyError(e);
        }
    }

    @Override
    public void setDataSource(Context context, String fileId) {
        // The context is not used; fileId is handed to the engine as a plain path.
        setDataSourceInternal(fileId);
    }


    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setBufferingListener(BufferingListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setErrorListener(PlayerErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void setVideoSizeListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public void setStateListener(PlayerStateListener listener) {
        stateListener = listener;
    }

    private void setState(PlayerState state) {
        this.state = state;
        Logger.info(TAG, "Player state changed: " + state.name());
        if (stateListener != null) {
            // The listener is called synchronously inside the transition, so a listener that calls
            // back into this player already sees the new state.
            stateListener.onStateChanged(this, state);
        }
    }

    private void notifyError(Exception e) {
        if (errorListener != null) {
            // Exceptions carry -1 for both codes, which sets them apart from engine errors that
            // onError reports with the engine's own codes.
            PlayerError error = new PlayerError(e.getMessage(), -1, -1);
            errorListener.onError(this, error);
        }
    }

    private void setDataSourceInternal(String path) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // dataSource is recorded before the engine call, so it keeps the path even if
            // setDataSource then throws and the state stays unchanged.
            dataSource = path;
            mediaPlayer.setDataSource(path);
            setState(PlayerState.INITIALIZED);
        } catch (Exception e) {
            Logger.error(TAG, "setDataSource failed", e);
            notifyError(e);
        }
    }

    public void setLooping(boolean shouldLoop) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(shouldLoop);
        }
    }

    /**
     * Returns true when the current state is none of the given ones. For example, in COMPLETED,
     * matchesNone(PREPARED, PAUSED) is true, so start returns early.
     */
    private boolean matchesNone(PlayerState... states) {
        PlayerState current = state;
        for (PlayerState state : states) {
            if (current == state) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Once mediaPlayer is set to null, every control and callback returns at its null
            // check, so release is final and a second call does nothing.
            stopProgress();
            mediaPlayer.release();
            mediaPlayer = null;
            setState(PlayerState.END);
        } catch (Exception e) {
            Logger.error(TAG, "release failed", e);
        }
    }


    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        try {
            // The engine throws IllegalStateException in some states, and that case reads as not
            // playing.
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    @Override
    public void prepare() {
        if (mediaPlayer == null || matchesNone(PlayerState.INITIALIZED)) {
            return;
        }

        try {
            // PREPARING is set before prepareAsync. That call returns at once, and the outcome
            // arrives later in onPrepared or onError.
            setState(PlayerState.PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "prepareAsync failed", e);
            notifyError(e);
        }
    }


    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public long getDuration() {
        // Returns 0 both in disallowed states and when the engine throws, so 0 cannot be told
        // apart from an empty clip.
        if (mediaPlayer == null || matchesNone(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED)) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException ignored) {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Uses the same gate as getDuration; the progress loop relies on this returning 0 rather
        // than throwing.
        if (mediaPlayer == null || matchesNone(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED)) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException ignored) {
            return 0;
        }
    }

    @Override
    public void start() {
        // Only PREPARED and PAUSED can start. After COMPLETED or STOPPED, start is ignored, and a
        // stopped player returns to INITIALIZED only through reset and a new data source.
        if (mediaPlayer == null || matchesNone(PlayerState.PREPARED, PlayerState.PAUSED)) {
            return;
        }
        try {
            mediaPlayer.start();
            setState(PlayerState.STARTED);

            startProgress();
        } catch (Exception e) {
            Logger.error(TAG, "start failed", e);
            notifyError(e);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer == null || matchesNone(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED)) {
            return;
        }
        try {
            mediaPlayer.stop();
            setState(PlayerState.STOPPED);

            stopProgress();
        } catch (Exception e) {
            Logger.error(TAG, "stop failed", e);
            notifyError(e);
        }
    }

    /**
     * 定时通知播放进度
     */
    @Override
    public void handleMessage(Message message) {
        // Only code 100, posted by startProgress, drives the loop.
        if (message.what != 100) {
            return;
        }
        // The loop ends on its own once the engine is released or the listener is cleared, because
        // no new tick is posted then.
        if (mediaPlayer != null && progressListener != null) {
            long position = getCurrentPosition();
            // The position in milliseconds is narrowed to int, which holds up to about 24.8 days.
            progressListener.onProgress((int) position);
            // 循环，下次延时500ms后继续执行一次
            handler.sendEmptyMessageDelayed(100, 500);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A callback that arrives after release finds mediaPlayer null and changes nothing.
        if (mediaPlayer == null) {
            return;
        }
        setState(PlayerState.COMPLETED);
        stopProgress();
    }


    /**
     * Returning true marks the error as handled, so the engine does not go on to call
     * onCompletion. The first int is logged as what and the second as extra.
     */
    @Override
    public boolean onError(MediaPlayer mp, int extra, int msg) {
        if (mediaPlayer == null) {
            return true; // Consumed
        }

        Logger.error(TAG, "MediaPlayer error: what=" + extra + ", extra=" + msg);
        setState(PlayerState.ERROR);
        stopProgress();

        if (errorListener != null) {
            PlayerError error = new PlayerError("playerError", extra, msg);
            errorListener.onError(this, error);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only buffering start and end are reported. Every other info code, and every code when no
        // buffering listener is set, returns false so the engine treats it as unhandled.
        if (bufferingListener != null) {
            BufferingState bufferingState = null;
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                bufferingState = BufferingState.BUFFERING_START;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                bufferingState = BufferingState.BUFFERING_END;
            } else {
                return false;
            }
            bufferingListener.onBufferingChanged(bufferingState);
        }
        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer == null) {
            return;
        }
        setState(PlayerState.PREPARED);


        // Calling start here moves straight from PREPARED to STARTED and begins progress. With
        // autoPlay false, the player waits in PREPARED for an explicit start.
        if (autoPlay) {
            start();
        }
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The engine's width and height are passed on unchanged; zero can arrive while the size is
        // not yet known.
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height);
        }
    }


}
