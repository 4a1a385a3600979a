// Stand-in for the GDT SDK's native ad (not available here): a placeholder image ad.
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;

public class NativeMediaADData implements ContentAdData {
    private final String title;

    public NativeMediaADData(String title) {
        this.title = title;
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.AD;
    }

    public String getIconUrl() {
        return "file:///android_asset/feed/ad.png";
    }

    public String getTitle() {
        return title;
    }

    /** 1: an image ad; 2 would be a video ad. */
    public int getAdPatternType() {
        return 1;
    }

    public boolean isVideoLoaded() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    /**
     * Empty here, unlike the GDT SDK, which binds its video to the view; play and setMediaListener
     * also do nothing.
     */
    public void bindView(MediaView view, boolean useDefaultController) {
    }

    public void play() {
    }

    public void setMediaListener(MediaListener listener) {
    }

    public void setVolumeOn(boolean on) {
    }

    public void onExposured(View view) {
        Log.i("NativeMediaADData", "exposed: " + title);
    }

    public void onClicked(View view) {
        Log.i("NativeMediaADData", "clicked: " + title);
    }
}
