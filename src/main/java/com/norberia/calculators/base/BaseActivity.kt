/*
 * Runs setContentView before both hooks, so initViews and initData can already find views;
 * postDelayed queues work on the window's decor view, which runs it on the main thread.
 */
package com.norberia.calculators.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout, then initViews, then initData.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLayoutId is called before any subclass hook, so it must not depend on views.
        setContentView(getLayoutId())
        initViews()
        initData()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun initData() {}

    fun postDelayed(action: Runnable, delayMillis: Long) {
        window.decorView.postDelayed(action, delayMillis)
    }
}
