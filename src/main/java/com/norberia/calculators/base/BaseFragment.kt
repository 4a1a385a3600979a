/*
 * Fragment base: onCreateView inflates the layout, stores it in rootView and runs the four hooks
 * in a fixed order before the view goes back to the framework, so every hook can already find
 * views under rootView.
 */
package com.norberia.calculators.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId, then runs bindViews, initViews, setupData and onPrepare. The root view goes
 * by the three names the pages use.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Set in onAttach; reading it before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * Null until onCreateView; mainView and mContentView read it on every access, so all three
     * names always agree.
     */
    var rootView: View? = null
    val mainView: View? get() = rootView
    val mContentView: View? get() = rootView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false)
        bindViews()
        initViews()
        setupData()
        onPrepare()
        return rootView
    }

    protected abstract fun getLayoutId(): Int

    protected open fun bindViews() {}

    protected open fun initViews() {}

    protected open fun setupData() {}

    protected open fun onPrepare() {}

    protected open fun clearViewCache() {}
}
