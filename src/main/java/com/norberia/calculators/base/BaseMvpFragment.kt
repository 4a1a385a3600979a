/*
 * Adds a presenter to BaseFragment: it is created and attached first, so all of BaseFragment's
 * hooks can already use it, and setupKeyboard runs after those hooks, once the views are bound.
 */
package com.norberia.calculators.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The presenter is created and attached before the views are bound; setupKeyboard runs last.
 */
abstract class BaseMvpFragment<P : Any> : BaseFragment(), BaseView {
    lateinit var presenter: P

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter = createPresenter()
        (presenter as BasePresenter<BaseView>).attachView(this)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs after bindViews, initViews, setupData and onPrepare, so keyboard setup can rely on
        // their work.
        setupKeyboard()
        return view
    }

    abstract fun createPresenter(): P

    protected open fun setupKeyboard() {}
}
