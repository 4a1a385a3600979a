// Stand-in for the GDT SDK's video listener (not available here).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoReady(long videoDuration);

    void onVideoError(AdError error);

    void onADButtonClicked();

    void onFullScreenChanged(boolean inFullScreen);

    void onReplayButtonClicked();
}
