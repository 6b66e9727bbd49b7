package cj.mobile.talnobex;

import com.talnobex.insightvision.openadsdk.player.state.BufferingState;

/**
 * 描述：缓冲监听
 */

public interface BufferingListener {
    /**
     * 缓冲状态变化
     */
    void onBufferingChanged(BufferingState state);
}
