package com.norberia.calculators.base

import java.lang.ref.WeakReference

/**
 * Holds its view weakly, so a presenter never keeps a closed screen alive.
 */
abstract class BasePresenter<V : BaseView> {
    private var view: WeakReference<V>? = null

    fun attachView(view: V) {
        this.view = WeakReference(view)
    }

    fun detachView() {
        view?.clear()
        view = null
    }

    /**
     * Null before attach and after detach, and the referent may also be gone, so check both.
     */
    fun viewRef(): WeakReference<V>? = view

    open fun release() {}
}
