package cj.mobile.talnobex;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/** Shows a video through an InsightMediaPlayer once its surface is ready. */
public class FeedMediaView extends TextureView implements TextureView.SurfaceTextureListener {
    public final InsightMediaPlayer player = new InsightMediaPlayer(false);
    public Surface surface;

    public FeedMediaView(Context context, String videoPath) {
        super(context);
        player.setDataSource(videoPath);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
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
