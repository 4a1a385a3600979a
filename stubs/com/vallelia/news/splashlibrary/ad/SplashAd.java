// Stand-in for the splash ad (the ad SDK is not available here): built by the app's SplashBuilder,
// it shows a plain placeholder in the builder's container, reports it shown, and when the ad's
// time is up reports it skipped, unless its screen has already gone.
package com.vallelia.news.splashlibrary.ad;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    public static final long AD_MILLIS = 3000L;
    private final SplashBuilder builder;

    public SplashAd(SplashBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        ViewGroup container = builder.getContainer();
        if (container != null) {
            TextView placeholder = new TextView(container.getContext());
            placeholder.setText("广告");
            placeholder.setTextSize(32);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            container.addView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (builder.getListener() == null) {
            return;
        }
        builder.getListener().onShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!builder.getActivity().isFinishing()) {
                builder.getListener().onSkip();
            }
        }, AD_MILLIS);
    }
}
