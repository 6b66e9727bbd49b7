/*
 * Holds the VideoAdActivity whose volume it serves.
 */
package cj.mobile.ad;

public class VolumeController {
    public final VideoAdActivity activity;

    public VolumeController(VideoAdActivity activity) {
        this.activity = activity;
    }
}
