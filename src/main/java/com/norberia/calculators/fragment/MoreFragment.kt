/*
 * Shows a screen of twelve cards that each open a calculator. bindViews registers the fragment as
 * the click listener on every card, and onClick dispatches on the view id. Three cards (speech,
 * score, relatives) start local activities. The other nine open a web page, but only after a
 * connectivity check that shows a snackbar when offline. Every branch first reports a click event
 * tagged with the card's name, and onResume and onPause report the fragment's visibility through
 * the same reporting helper.
 */
package com.norberia.calculators.fragment

import com.ralrotro.two.box.NetworkUtils
import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import api.webview.API_WebView
import com.zenvivel.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.norberia.calculators.R
import com.norberia.calculators.activity.RelativeActivity
import com.norberia.calculators.activity.ScoreActivity
import com.norberia.calculators.activity.SpeechActivity
import com.norberia.calculators.base.BaseFragment

/**
 * 更多界面
 */
class MoreFragment : BaseFragment(), View.OnClickListener {
    /**
     * The layout must contain all twelve CardView ids that bindViews looks up; if one is missing,
     * setOnClickListener is called on null and throws.
     */
    public override fun getLayoutId(): Int {
        return R.layout.fragment_more
    }

    /**
     * Empties the map only if it has been created, so calling this before any assignment is
     * harmless.
     */
    public override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass teardown on every view destruction, so cached entries do not
        // outlive the view they came from.
        clearViewCache()
    }

    /**
     * Requires rootView to be set already, because each lookup force-unwraps it. All twelve cards
     * share this one listener, and onClick tells them apart by id.
     */
    public override fun bindViews() {
        rootView!!.findViewById<CardView>(R.id.speech).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.score).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.housing).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.rate).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.relatives).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.size).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.area).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.volume).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.temperature).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.speed).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.time).setOnClickListener(this)
        rootView!!.findViewById<CardView>(R.id.weight).setOnClickListener(this)
    }

    /**
     * Nothing to load: the screen is a fixed set of cards.
     */
    public override fun setupData() {}
    /**
     * Ids not listed fall through and do nothing. The report is sent before the network check, so
     * an offline tap still counts. For example, tapping area offline reports "area", shows the
     * snackbar, and opens nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.speech -> {
                reportCalculatorClick("speech")
                // Local calculators launch without any connectivity check.
                val intent = Intent(mContext, SpeechActivity::class.java)
                mContext.startActivity(intent)
            }
            R.id.housing -> {
                reportCalculatorClick("housing")
                // Web-based calculators are gated on connectivity; when this returns false, the
                // branch ends after the snackbar.
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/housingLoan?noback=1")
                }
            }
            R.id.rate -> {
                reportCalculatorClick("rate")
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/currencyConverter?noback=1")
                }
            }
            R.id.score -> {
                reportCalculatorClick("score")
                val intent = Intent(mContext, ScoreActivity::class.java)
                mContext.startActivity(intent)
            }
            R.id.relatives -> {
                reportCalculatorClick("relatives")
                val intent = Intent(mContext, RelativeActivity::class.java)
                mContext.startActivity(intent)
            }
            R.id.size -> {
                reportCalculatorClick("size")
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/UnitConversion/length?noback=1")
                }
            }
            R.id.area -> {
                reportCalculatorClick("area")
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/UnitConversion/acreage?noback=1")
                }
            }
            R.id.weight -> {
                reportCalculatorClick("weight")
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/UnitConversion/weight?noback=1")
                }
            }
            R.id.temperature -> {
                reportCalculatorClick("temperature")
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/UnitConversion/temperature?noback=1")
                }
            }
            R.id.speed -> {
                reportCalculatorClick("speed")
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/UnitConversion/speed?noback=1")
                }
            }
            R.id.time -> {
                reportCalculatorClick("time")
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/UnitConversion/time?noback=1")
                }
            }
            R.id.volume -> {
                reportCalculatorClick("volume")
                if (isNetworkAvailable()) {
                    API_WebView.getInstance().startWebViewActivity(mContext, "http://h5-host.example/#/UnitConversion/volume?noback=1")
                }
            }
        }
    }

    /**
     * Builds a fresh single-entry map on every call. For example, reportCalculatorClick("rate")
     * sends event "more_cal_click" with {more=rate}.
     */
    private fun reportCalculatorClick(name: String) {
        val map: MutableMap<String, String> = HashMap()
        map["more"] = name
        UMPostUtils.onEventMap(mContext.applicationContext, "more_cal_click", map)
    }

    /**
     * Returns true when connected. Otherwise it shows a short snackbar with the network_tip string
     * on rootView and returns false, so the caller skips the launch; rootView must be non-null
     * here.
     */
    private fun isNetworkAvailable(): Boolean {
        return if (NetworkUtils.isNetworkAvaialble(mContext.applicationContext)) {
            true
        } else {
            Snackbar.make(rootView!!, resources.getString(R.string.network_tip), Snackbar.LENGTH_SHORT)
                    .show()
            false
        }
    }

    override fun onPause() {
        super.onPause()
        // Uses the same fragment name as onResume so the pause and resume reports pair up.
        UMPostUtils.onFragmentPause(mContext.applicationContext, "MoreFragment")
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including the return from a calculator this screen launched.
        UMPostUtils.onEvent(mContext.applicationContext, "bottom_more_show")
        UMPostUtils.onFragmentResume(mContext.applicationContext, "MoreFragment")
    }

    /**
     * Stays null until assigned; clearViewCache checks for null before clearing.
     */
    private var viewCache: HashMap<Any?, Any?>? = null

}
