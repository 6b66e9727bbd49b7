package cj.mobile.talnobex;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.talnobex.insightvision.openadsdk.player.state.PlayerState;

/**
 * Shows a video through an InsightMediaPlayer once its surface is ready. The player is released
 * with its surface, so a surface that comes back (the view attached again) gets a new one.
 */
public class FeedMediaView extends TextureView implements TextureView.SurfaceTextureListener {
    public InsightMediaPlayer player = new InsightMediaPlayer(false);
    public final String videoPath;
    public Surface surface;

    public FeedMediaView(Context context, String videoPath) {
        super(context);
        this.videoPath = videoPath;
        player.setDataSource(videoPath);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (player.getState() == PlayerState.END) {
            player = new InsightMediaPlayer(false);
            player.setDataSource(videoPath);
        }
        surface = new Surface(texture);
        player.setSurface(surface);
        player.prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        player.release();
        if (surface != null) surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
