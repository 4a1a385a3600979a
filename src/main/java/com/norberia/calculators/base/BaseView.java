package com.norberia.calculators.base;

import android.content.Context;

/**
 * What every presenter may ask of its view.
 */
public interface BaseView {
    Context getContext();

    /**
     * Does nothing unless a view overrides it, so errors are dropped by default.
     */
    default void showError(String message) {
    }
}
