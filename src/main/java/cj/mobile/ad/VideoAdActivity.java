/*
 * Activity that shows a mute toggle and listens for system volume changes while it lives. It
 * starts unmuted; each click flips muted and swaps the icon to match. A VolumeChangeReceiver built
 * with a VolumeController for this activity is registered in onCreate and unregistered in
 * onDestroy, so the two calls must stay paired.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/** Plays a video ad; the mute button follows the music volume. */
public class VideoAdActivity extends Activity {
    public ImageView muteButton;
    public boolean muted;
    public VolumeChangeReceiver volumeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        muteButton = new ImageView(this);
        muteButton.setImageResource(R.drawable.cj_video_unmute);
        // The click changes only the flag and the icon; nothing else in this class reads muted.
        muteButton.setOnClickListener(v -> {
            muted = !muted;
            muteButton.setImageResource(muted ? R.drawable.cj_video_mute : R.drawable.cj_video_unmute);
        });
        root.addView(muteButton);
        setContentView(root);
        volumeReceiver = new VolumeChangeReceiver(this, new VolumeController(this));
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver; ContextCompat
        // applies the flag on every API level.
        ContextCompat.registerReceiver(this, volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Without this call the activity would leak the registered receiver; calling it with no
        // receiver registered throws IllegalArgumentException.
        unregisterReceiver(volumeReceiver);
        super.onDestroy();
    }
}
