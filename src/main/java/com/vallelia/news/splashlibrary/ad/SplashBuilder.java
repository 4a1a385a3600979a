/*
 * Collects splash ad settings through chained setters that each return this builder, then build
 * passes the builder itself to the SplashAd constructor, which can read the values back through
 * the getters. The activity is given at construction; container, listener and the other values are
 * added by chaining.
 */
package com.vallelia.news.splashlibrary.ad;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.vallelia.news.splashlibrary.callback.SplashListener;

public class SplashBuilder {
    private String title;
    private String description;
    private String imageUrl;
    private String placeId;
    private String actionText;
    /**
     * Both flags default to false until set.
     */
    private boolean skipEnabled;
    private boolean fullScreen;
    /**
     * Boxed Long, so unlike the two flags it can be null.
     */
    private Long timeout;

    private FragmentActivity activity;
    private ViewGroup container;
    private SplashListener listener;

    /**
     * Every other field starts at its Java default: null for objects and false for the flags.
     */
    public SplashBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public SplashBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public SplashBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public SplashBuilder setPlaceId(String placeId) {
        this.placeId = placeId;
        return this;
    }


    public String getActionText() {
        return actionText;
    }

    public SplashListener getListener() {
        return listener;
    }

    public Long getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public SplashBuilder setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
        return this;
    }

    public SplashBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public SplashBuilder setListener(SplashListener listener) {
        this.listener = listener;
        return this;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public SplashBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * Each call creates a new SplashAd from the builder's current settings, so one builder can be
     * changed and built again.
     */
    public SplashAd build(){
        return new SplashAd(this);
    }
}
