/*
 * Fragment that adds an IAboutView into the about_body container of its layout, calls
 * refreshVipTime on it at each resume, and reports resume, pause and a show event through
 * UMPostUtils.
 */
package com.norberia.calculators.fragment

import android.widget.RelativeLayout
import com.zenvivel.umlibrary.UMPostUtils
import com.pelverix.body.IAboutView
import com.norberia.calculators.R
import com.norberia.calculators.base.BaseFragment

class AboutFragment : BaseFragment() {
    private lateinit var bodyLayout: RelativeLayout
    private lateinit var aboutView: IAboutView

    override fun initViews() {
        // Throws if mainView is null, so this must only run after the layout is inflated.
        mainView!!.apply {
            bodyLayout = findViewById(R.id.about_body)
            aboutView = IAboutView(mContext)
            bodyLayout.addView(aboutView)
        }
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onFragmentPause(mContext.applicationContext, "AboutFragment")
    }

    override fun onResume() {
        super.onResume()
        // Throws if initViews has not yet assigned aboutView.
        aboutView.refreshVipTime()
        UMPostUtils.onEvent(mContext.applicationContext, "bottom_mine_show")
        UMPostUtils.onFragmentResume(mContext.applicationContext, "AboutFragment")
    }

    override fun onPrepare() {
    }

    override fun getLayoutId(): Int {
        // This layout must contain about_body.
        return R.layout.fragment_about
    }
}
