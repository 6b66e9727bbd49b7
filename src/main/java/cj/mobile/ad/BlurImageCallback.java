package cj.mobile.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BlurImageCallback implements BitmapCallback {

    public final ImageView imageView;
    public final AdMediaView host;

    public BlurImageCallback(AdMediaView host, ImageView videoCover) {
        this.host = host;
        this.imageView = videoCover;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        try {
            Bitmap mutableBitmap = BlurUtil.blur(host.getContext(), bitmap, 20.0f);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(mutableBitmap);
            imageView.setAlpha(0.6f);
        } catch (Throwable e) {
            if (bitmap != null && imageView != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setAlpha(0.6f);
            }
        }
    }

    @Override
    public void onLoadFailed(Exception exception) {
    }

}
