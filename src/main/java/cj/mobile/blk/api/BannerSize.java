package cj.mobile.blk.api;

/** Width and height of a banner, in dp. */
public class BannerSize {
    public final int width;
    public final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
