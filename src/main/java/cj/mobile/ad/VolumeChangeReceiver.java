/*
 * Keeps the video activity's mute button icon in step with the music stream volume, driven by
 * system volume-change broadcasts. A volume of zero, or an activity flagged as muted, shows the
 * mute icon; otherwise the unmute icon is shown.
 */
package cj.mobile.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class VolumeChangeReceiver extends BroadcastReceiver {

    public VolumeController controller;
    public final VideoAdActivity activity;

    public VolumeChangeReceiver(VideoAdActivity activity, VolumeController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, other stream types, a missing stream extra (read as -1) or a null
        // controller are ignored.
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC && controller != null) {
            // The volume is read through the activity field, while the icon is set on
            // controller.activity.
            AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int currentvolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentvolume >= 0) {
                // Zero volume shows the mute icon even when the activity is not flagged as muted.
                if (currentvolume == 0) {
                    controller.activity.muteButton.setImageResource(R.drawable.cj_video_mute);
                } else {
                    if (controller.activity.muted) {
                        controller.activity.muteButton.setImageResource(R.drawable.cj_video_mute);
                    } else {
                        controller.activity.muteButton.setImageResource(R.drawable.cj_video_unmute);
                    }
                }
            }
        }
    }
}
