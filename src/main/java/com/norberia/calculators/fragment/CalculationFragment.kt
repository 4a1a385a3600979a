/*
 * Runs the calculator screen: it binds the display, a two-page key pager and the copy, spell,
 * history and sound buttons, and forwards all input to the presenter that createPresenter builds.
 * Key presses arrive in onKeySelected, which either edits the display itself or asks the presenter
 * to calculate, and the presenter answers through the CalculatorView callbacks such as showResult,
 * showFinalResult, showError, showTransform and showHistory. setupKeyboard relies on the views
 * that bindViews looks up, so bindViews has to run first. The sound setting lives in
 * PrivacyConsentChecker and is read both to draw the toggle icon and to pass the flag for a final
 * calculation.
 */
package com.norberia.calculators.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.gif.API_GIF
import api.pay.VIP_API_PAY
import com.zenvivel.umlibrary.UMPostUtils
import com.dtbus.ggs.KGSManager
import com.google.android.material.snackbar.Snackbar
import com.norberia.calculators.R
import com.norberia.calculators.adapter.HistoryAdapter
import com.norberia.calculators.adapter.KeyViewPagerAdapter
import com.norberia.calculators.base.BaseMvpFragment
import com.norberia.calculators.bean.HistoryBean
import com.norberia.calculators.contract.CalculatorPresenter
import com.norberia.calculators.mvp.CalculatorView
import com.norberia.calculators.presenter.CalculatorPresenterImpl
import com.norberia.calculators.uiview.DisplayTextListener
import com.norberia.calculators.uiview.display.CalculationDisplayLayout
import com.norberia.calculators.uiview.key.KeyClickListener
import com.norberia.calculators.uiview.key.ScienceKeysLayout
import com.norberia.calculators.uiview.key.StandardKeysLayout
import com.norberia.calculators.utils.InputChecker
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.norberia.calculators.utils.TransformAnimations
import util.AppInfoUtils

class CalculationFragment : BaseMvpFragment<CalculatorPresenter>(), CalculatorView, View.OnClickListener, KeyClickListener {

    /**
     * Filled in setupKeyboard with the standard keys first and the science keys second, then
     * handed to KeyViewPagerAdapter, so page 0 is standard and page 1 is science.
     */
    private val keyViews: ArrayList<View> = ArrayList()
    private lateinit var keyViewPagerAdapter: KeyViewPagerAdapter
    /**
     * Nullable because it is only found in bindViews; before that, currentPage falls back to 0 and
     * a page listener is only stored.
     */
    private var viewPager: ViewPager? = null

    private lateinit var transformView: View
    private lateinit var giftImage: ImageView

    private lateinit var historyView: View
    private var historyAdapter: HistoryAdapter? = null
    /**
     * The last non-null list given to showHistory; item clicks index into it, so it must hold the
     * same entries the adapter shows.
     */
    private var historyItems: List<HistoryBean> = emptyList()
    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var displayLayout: CalculationDisplayLayout
    private lateinit var funSoundImage: ImageView

    /**
     * Kept so that a listener registered before the pager exists can still be attached later in
     * setupKeyboard.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    // Text to copy or spell: the input if usable, otherwise the shown result, otherwise empty
    private val inputOrResult: String
        get() = when {
            // Input wins over the result: with "2+3" typed and a result shown, copy and spell use
            // "2+3".
            InputChecker.isValid(displayLayout.editTextStr) -> displayLayout.editTextStr
            InputChecker.isValid(displayLayout.textViewStr) -> displayLayout.textViewStr
            else -> ""
        }

    override fun getLayoutId(): Int = R.layout.fragment_calculation

    // Non-VIP users see the gift icon when the remote switch allows it
    private fun setupGift() {
        // VIP users skip the whole remote check, so the gift icon keeps whatever visibility the
        // layout gives it.
        if (!VIP_API_PAY.getInstance().isVip(mContext.applicationContext)) {
            val kgsManager = KGSManager(mContext.applicationContext, mContext.applicationContext.packageName,
                AppInfoUtils.getChannel(mContext.applicationContext),
                AppInfoUtils.getVersionCode(mContext.applicationContext)
            )

            // The success and failure callbacks are empty, so the icon's visibility is decided in
            // onResult alone.
            kgsManager.initSwitchState(object : KGSManager.Listener {
                override fun onSucess() {
                }

                override fun onFailure() {
                }

                override fun onResult() {
                    // The icon is shown only when the GIFT switch is on, API_GIF returns an
                    // instance and its data loads; a missing instance or a switched-off gift hides
                    // it, while a failed load leaves it unchanged.
                    if (KGSManager.getKGStatus(KGSManager.GIFT, mContext.applicationContext)) {
                        val apiGif = API_GIF.getInstance()
                        if (apiGif != null) {
                            apiGif.giftExecute(mContext.applicationContext)
                            apiGif.setOnGiftListener(object : API_GIF.OnGiftListener {
                                override fun loadDataFailed() {}

                                override fun loadDataSuccess() {
                                    // Made visible just before showGif draws into it.
                                    giftImage.visibility = View.VISIBLE
                                    apiGif.showGif("readily_calculators01", giftImage)
                                }

                                override fun showGiftFailed() {}

                                override fun showGiftSuccess() {}
                            })
                        } else {
                            giftImage.visibility = View.GONE
                        }
                    } else {
                        giftImage.visibility = View.GONE
                    }
                }
            })
        }
    }

    override fun createPresenter(): CalculatorPresenter = CalculatorPresenterImpl()

    /**
     * Reads 0 while the pager is unbound, and a value set then is dropped.
     */
    var currentPage: Int
        get() = if (viewPager != null) viewPager!!.currentItem else 0
        set(i) {
            if (viewPager != null) {
                viewPager!!.currentItem = i
            }
        }

    /**
     * If the pager already exists the listener is added at once; otherwise setupKeyboard adds the
     * stored one.
     */
    fun setViewPagerPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageChangeListener = listener
        if (viewPager != null) {
            viewPager!!.addOnPageChangeListener(pageChangeListener!!)
        }
    }

    override fun bindViews() {
        displayLayout = mContentView!!.findViewById(R.id.displayLayout)
        viewPager = mContentView!!.findViewById(R.id.view_pager)

        // All four action rows share this fragment as listener and are told apart by view id in
        // onClick.
        mContentView!!.findViewById<LinearLayout>(R.id.cpy_layout).setOnClickListener(this)
        mContentView!!.findViewById<LinearLayout>(R.id.spell_layout).setOnClickListener(this)
        mContentView!!.findViewById<LinearLayout>(R.id.his_layout).setOnClickListener(this)
        mContentView!!.findViewById<LinearLayout>(R.id.fp_sound_layout).setOnClickListener(this)
        giftImage = mContentView!!.findViewById(R.id.liHe)
        funSoundImage = mContentView!!.findViewById(R.id.fun_sound_img)
        historyView = mContentView!!.findViewById(R.id.history_view)
        transformView = mContentView!!.findViewById(R.id.transform_view)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each action first logs its UMPostUtils event and plays the key sound with empty key
            // text.
            R.id.cpy_layout -> {
                UMPostUtils.onEvent(mContext.applicationContext, "copy")
                presenter.playKeySound("")
                val calculationStr = inputOrResult

                // An empty string means neither the input nor the result passed InputChecker, so
                // nothing is copied and copy_none is shown instead.
                if (calculationStr != "") {
                    val clipboardManager = mContext.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("calculation", calculationStr)
                    clipboardManager.setPrimaryClip(clipData)
                    Snackbar.make(displayLayout, resources.getString(R.string.copy_result), Snackbar.LENGTH_SHORT).show()
                } else {
                    Snackbar.make(displayLayout, resources.getString(R.string.copy_none), Snackbar.LENGTH_SHORT).show()
                }
            }
            R.id.spell_layout -> {
                UMPostUtils.onEvent(mContext.applicationContext, "spell_number")
                presenter.playKeySound("")
                val expression = inputOrResult

                if (expression != "") {
                    // Spelling is left to the presenter; an empty expression only shows a notice.
                    presenter.spellNumber(expression)
                } else {
                    Snackbar.make(displayLayout, resources.getString(R.string.dialog_expression_empty), Snackbar.LENGTH_SHORT).show()
                }
            }

            R.id.his_layout -> {
                UMPostUtils.onEvent(mContext.applicationContext, "history")
                presenter.playKeySound("")
                presenter.loadHistory()
            }

            R.id.fp_sound_layout -> {
                UMPostUtils.onEvent(mContext.applicationContext, "fp_speach_click")
                // Flips the stored flag and swaps the icon together, so the icon always matches
                // the saved setting.
                if (PrivacyConsentChecker.isSoundEnabled(mContext)) {
                    PrivacyConsentChecker.setSoundEnabled(mContext, false)
                    funSoundImage.setBackgroundResource(R.drawable.ic_fun_sound_unchecked)
                } else {
                    PrivacyConsentChecker.setSoundEnabled(mContext, true)
                    funSoundImage.setBackgroundResource(R.drawable.ic_fun_sound_checked)
                }
            }
        }
    }

    override fun setupKeyboard() {
        // prepare is called before any listener that can call calculate is registered.
        presenter.prepare()
        displayLayout.setupDisplay(mContext, false, object : DisplayTextListener{
            // Each non-empty change of the display text runs a calculation with both flags false,
            // unlike the "=" key; empty text, for example after clear, triggers nothing.
            override fun accept(str: CharSequence) {
                if (!TextUtils.isEmpty(str)) {
                    presenter.calculate(str.toString(), false, false)
                }
            }
        })
        // Both key layouts are inflated without a parent, bound, and given this fragment as their
        // click listener before the adapter is built.
        val standardKeysLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_keys_standard, null, false) as StandardKeysLayout
        keyViews.add(standardKeysLayout)
        standardKeysLayout.bindViews()
        standardKeysLayout.setKeyClickListener(this)

        val scienceKeysLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_keys_science, null, false) as ScienceKeysLayout
        keyViews.add(scienceKeysLayout)
        scienceKeysLayout.bindViews()
        scienceKeysLayout.setKeyClickListener(this)

        keyViewPagerAdapter = KeyViewPagerAdapter(keyViews)
        // Attaches a listener that was registered through setViewPagerPageChangeListener.
        if (pageChangeListener != null && viewPager != null) {
            viewPager!!.addOnPageChangeListener(pageChangeListener!!)
        }
        // Throws if bindViews found no view_pager.
        viewPager!!.adapter = keyViewPagerAdapter

        // Sets the icon from the stored setting so the toggle starts in step with it.
        if (PrivacyConsentChecker.isSoundEnabled(mContext)) {
            funSoundImage.setBackgroundResource(R.drawable.ic_fun_sound_checked)
        } else {
            funSoundImage.setBackgroundResource(R.drawable.ic_fun_sound_unchecked)
        }
        setupGift()
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onFragmentResume(mContext.applicationContext, "CalculationFragment")
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onFragmentPause(mContext.applicationContext, "CalculationFragment")
    }

    override fun showResult(text: String) {
        // showResult only sets the display text, while showFinalResult below resets the display to
        // the given text.
        displayLayout.setDisplayText(text)
    }

    override fun showFinalResult(text: String) {
        displayLayout.resetDisplay(text)
    }

    override fun showError(text: String) {
        // Errors go to a short Snackbar anchored on the display.
        Snackbar.make(displayLayout, text, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Every key, including ignored ones, plays its sound, notifies the presenter and logs an event
     * whose map carries the key text.
     */
    override fun onKeySelected(btnText: String) {
        presenter.playKeySound(btnText)
        presenter.onKeyPressed()

        val eventMap: MutableMap<String, String> = HashMap()
        eventMap["key"] = btnText
        UMPostUtils.onEventMap(mContext.applicationContext, "fp_keyboardl_click", eventMap)

        // "c" clears both presenter state and display, "←" only edits the display, "=" calculates
        // the current input with the stored sound flag, the mode keys and empty text do nothing
        // here, and any other text such as "7" is inserted.
        when (btnText) {
            "c" -> {
                presenter.reset()
                displayLayout.clear()
            }

            "←" -> displayLayout.onBackspace()

            "=" -> presenter.calculate(displayLayout.editTextStr, true, PrivacyConsentChecker.isSoundEnabled(mContext))

            "2nd", "deg-rad", "simple-science", "" -> { }

            else -> displayLayout.inputText(btnText, true)
        }
    }

    /**
     * Fills and slides in the panel; each call replaces the confirm button's click handler, and
     * confirm slides the panel out and hides it.
     */
    override fun showTransform(text: String, num: String) {
        transformView.apply {
            animation = TransformAnimations.slideIn()
            visibility = View.VISIBLE

            findViewById<TextView>(R.id.transform_text).text = text

            findViewById<TextView>(R.id.transform_num_text).text = num

            findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
                transformView.apply {
                    animation = TransformAnimations.slideOut()
                    visibility = View.GONE
                }
            } }
    }

    /**
     * A null list leaves the adapter and historyItems unchanged, but the panel is still shown with
     * fresh button handlers.
     */
    override fun showHistory(b: List<HistoryBean>?) {
        val animationOut = TransformAnimations.slideOut()
        val animationIn = TransformAnimations.slideIn()
        var clearText = historyView.findViewById<TextView>(R.id.text_clear)
        var cancelText = historyView.findViewById<TextView>(R.id.text_cancel)

        if (b != null) {
            if (historyAdapter == null) {
                // The recycler view is set up only on the first non-null list, since later calls
                // reuse the adapter.
                historyRecyclerView = historyView.findViewById(R.id.history_recyclerView)
                val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                historyRecyclerView.layoutManager = linearLayoutManager
                val dividerItemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
                historyRecyclerView.addItemDecoration(dividerItemDecoration)

                // The adapter is built once from the first list; later loads go through
                // setHistoryList, and this click handler indexes the latest list, historyItems.
                historyAdapter = HistoryAdapter(b, object : HistoryAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        displayLayout.clear()
                        displayLayout.inputText(historyItems[position].expression, true)
                        historyView.animation = TransformAnimations.slideOut()
                        historyView.visibility = View.GONE
                    }
                })
                historyRecyclerView.adapter = historyAdapter
                // Scrolls to the last entry so the newest history item is visible.
                if (b.isNotEmpty()) historyRecyclerView.scrollToPosition(b.size - 1)
            } else {
                // Swaps in the new list and redraws everything, then scrolls to the end as on
                // first load.
                historyAdapter!!.setHistoryList(b)
                historyAdapter!!.notifyDataSetChanged()
                if (b.isNotEmpty()) historyRecyclerView.scrollToPosition(b.size - 1)
            }
            // Updated after the adapter so item clicks index the list now on screen.
            historyItems = b
        }

        // Each button clears both handlers before acting, so neither button does anything again
        // until showHistory sets them anew.
        clearText.setOnClickListener {
            clearText.setOnClickListener(null)
            cancelText.setOnClickListener(null)
            presenter.playKeySound("")
            // The presenter clears the stored history and the panel slides out; the adapter keeps
            // its list until the next load.
            presenter.clearHistory()
            historyView.animation = animationOut
            historyView.visibility = View.GONE
        }

        cancelText.setOnClickListener {
            clearText.setOnClickListener(null)
            cancelText.setOnClickListener(null)
            presenter.playKeySound("")
            historyView.animation = animationOut
            historyView.visibility = View.GONE
        }

        // The panel shows on every call, whether or not a list came with it.
        historyView.animation = animationIn
        historyView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter is reset, released and detached in that order once the view is gone.
        presenter.reset()
        presenter.release()
        presenter.detachView()
    }
}
