package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class StateHandler extends Handler {

    public final VideoPlayerView player;

    public StateHandler(VideoPlayerView host, Looper looper) {
        super(looper);
        this.player = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 6000) {
            if (!player.buffering) {
                VideoPlayerView.setBuffering(player, true);
                player.setState(PlayerState.STATE_BUFFERING_START);
            }
        }
    }

}
