package com.norberia.calculators.base;

import android.content.Context;
import android.os.Bundle;

/**
 * The presenter is created and attached before the views, then setupDisplay runs before initData.
 * Subclasses detach it themselves.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate, because that runs initViews and initData, and these may use
        // the presenter.
        presenter = createPresenter();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // A subclass that overrides initData must call super, or setupDisplay never runs.
        setupDisplay();
    }

    protected void setupDisplay() {
    }

    protected abstract P createPresenter();

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
