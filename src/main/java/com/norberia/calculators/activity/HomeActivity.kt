/*
 * Hosts the main screen: a three-page ViewPager (calculation, more, about) driven by four text
 * tabs, where the calculation and science tabs both open page 0 and differ only in the currentPage
 * they set on CalculationFragment. Tab colors are refreshed from two sources, the outer pager's
 * page changes and the calculation fragment's inner page changes, and both lead to
 * updateTabColors. initViews wires the views and click handlers. initData then builds the
 * fragments and adapter, shows first-visit red dots and a guide overlay from stored flags, and
 * finally runs the once-a-day privacy prompt check. Analytics pause and resume calls follow the
 * activity lifecycle.
 */
package com.norberia.calculators.activity

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.zenvivel.privacy.FeedBackActivity
import com.zenvivel.privacy.PrivacyPromptDialog
import com.zenvivel.umlibrary.UMPostUtils
import com.norberia.calculators.R
import com.norberia.calculators.adapter.MyPagerAdapter
import com.norberia.calculators.base.BaseActivity
import com.norberia.calculators.base.BaseFragment
import com.norberia.calculators.fragment.AboutFragment
import com.norberia.calculators.fragment.CalculationFragment
import com.norberia.calculators.fragment.MoreFragment
import com.norberia.calculators.uiview.ZoomOutPageTransformer
import com.norberia.calculators.utils.PrivacyConsentChecker
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class HomeActivity : BaseActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var calculationTab: TextView
    private lateinit var scienceTab: TextView
    private lateinit var moreTab: TextView
    private lateinit var aboutTab: TextView
    private lateinit var moreDot: ImageView
    private lateinit var aboutDot: ImageView
    /**
     * Kept only until the guide overlay is dismissed, then set to null so a second tap on the
     * overlay does nothing.
     */
    private var guideStub: ViewStub? = null
    private lateinit var pagerAdapter: MyPagerAdapter
    /**
     * Created in initData and read by the tab click handlers and updateTabColors, so those must
     * not run before initData.
     */
    private lateinit var calculationFragment: CalculationFragment
    /**
     * yyyyMMdd has a fixed width, so the formatted day converted with toLong sorts numerically in
     * the same order as the days themselves; the privacy check compares days this way.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd")

    override fun getLayoutId() = R.layout.activity_home


    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    /**
     * 检测用户隐私政策确认状态
     */
    private fun checkPrivacyPrompt() {
        // Stored day number written when the prompt is dismissed or confirmed; 0 is treated as
        // never shown.
        val lastDate: Long? = PrivacyConsentChecker.getLastDate(applicationContext)
        val date = Date(System.currentTimeMillis())
        val currentDateStr: String = dateFormat.format(date)
        // The prompt is reconsidered only for users recorded as agreed and not refused; every
        // other path just marks the check as done.
        if (PrivacyConsentChecker.isAgreed(applicationContext)
            && !PrivacyConsentChecker.isRefused(applicationContext)
        ) {
            // A later day gives a larger number, so once a day number is stored the dialog stays
            // hidden for the rest of that day.
            if (lastDate == 0L || currentDateStr.toLong() > lastDate!!) {
                //没确认过或者已到再次确认的日期
                PrivacyPromptDialog(this, object : PrivacyPromptDialog.Callback {
                    // Opening feedback records agreement as true but, unlike onConfirm, stores no
                    // day number, so the prompt can appear again on the next check.
                    override fun onFeedback() {
                        startActivity(Intent(applicationContext, FeedBackActivity::class.java))
                        PrivacyConsentChecker.setAgreed(
                            applicationContext,
                            true
                        )
                    }

                    // Stores today's day number, so the check above stays false for the rest of
                    // the day; confirming stores it too.
                    override fun onLater() {
                        val date = Date(System.currentTimeMillis())
                        val currentDateStr: String = dateFormat.format(date)
                        PrivacyConsentChecker.setLastDate(
                            applicationContext,
                            currentDateStr.toLong()
                        )
                    }

                    // Stores whatever agreement value the dialog reports; a false value sends
                    // later checks to the else branch below, so the prompt is not shown again.
                    override fun onResult(showVerifyTitle: Boolean) {
                        PrivacyConsentChecker.setAgreed(
                            applicationContext,
                            showVerifyTitle
                        )
                    }

                    override fun onConfirm() {
                        PrivacyConsentChecker.setAgreed(
                            applicationContext,
                            true
                        )
                        // Reuses onLater so that confirming also stores today's day number after
                        // recording agreement.
                        onLater()
                    }
                }).show()
            } else {
                // Already handled today, so only the checked flag is set.
                PrivacyConsentChecker.setChecked(applicationContext, true)
            }
        } else {
            //没同意或者拒绝过
            PrivacyConsentChecker.setChecked(applicationContext, true)
        }
    }


    /**
     * 处理小圆点的显示与隐藏
     */
    private fun showRedDots() {
        // A stored flag of -1 means the tab has not been visited yet; the matching tab click
        // resets it to 0 and hides the dot.
        if (PrivacyConsentChecker.getMoreFlag(applicationContext) == -1) {
            moreDot.setVisibility(View.VISIBLE)
        }
        if (PrivacyConsentChecker.getAboutFlag(applicationContext) == -1) {
            aboutDot.setVisibility(View.VISIBLE)
        }
        // The guide overlay sits in a ViewStub and is inflated only while its flag is -1, so it is
        // never built once the flag has been cleared.
        if (PrivacyConsentChecker.getGuideFlag(applicationContext) == -1) {
            guideStub = findViewById(R.id.guide_stub)
            guideStub!!.inflate()
            val flGuide = findViewById<RelativeLayout>(R.id.rl_guide)
            // Tapping anywhere on the overlay clears the flag and hides it; after a ViewStub is
            // inflated, setting its visibility applies to the inflated view.
            flGuide.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (guideStub != null) {
                        PrivacyConsentChecker.setGuideFlag(
                            applicationContext,
                            0
                        )
                        guideStub?.setVisibility(View.GONE)
                        guideStub = null
                    }
                }
            })
        }
    }

    override fun initViews() {
        viewPager = findViewById(R.id.viewPager)
        calculationTab = findViewById(R.id.calculation)
        scienceTab = findViewById(R.id.science)
        moreTab = findViewById(R.id.more)
        aboutTab = findViewById(R.id.about)
        moreDot = findViewById(R.id.more_red_dot)
        aboutDot = findViewById(R.id.about_red_dot)
        // An offscreen limit of 3 keeps all three fragments alive, so switching tabs does not
        // recreate the calculation page.
        viewPager.setPageTransformer(true, ZoomOutPageTransformer())
        viewPager.setOffscreenPageLimit(3)
        calculationTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Both the calculation and science tabs go to page 0; updateTabColors reads this
                // currentPage to decide which of the two tabs is active.
                calculationFragment.currentPage = 0
                viewPager.currentItem = 0
            }
        })
        scienceTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                calculationFragment.currentPage = 1
                viewPager.setCurrentItem(0)
            }
        })
        moreTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clears the first-visit dot only once; later clicks just switch to page 1.
                if (PrivacyConsentChecker.getMoreFlag(applicationContext) == -1) {
                    moreDot.visibility = View.GONE
                    PrivacyConsentChecker.setMoreFlag(
                        applicationContext,
                        0
                    )
                }
                viewPager.currentItem = 1
            }
        })
        aboutTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PrivacyConsentChecker.getAboutFlag(applicationContext) == -1) {
                    aboutDot.visibility = View.GONE
                    PrivacyConsentChecker.setAboutFlag(
                        applicationContext,
                        0
                    )
                }
                viewPager.currentItem = 2
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only page selection matters here; the scroll callbacks are left empty.
            override fun onPageSelected(position: Int) {
                updateTabColors(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun initData() {
        calculationFragment = CalculationFragment()
        // Fragment order fixes the page indices: 0 calculation, 1 more, 2 about, matching the tab
        // handlers and updateTabColors.
        val fragments: ArrayList<BaseFragment> = ArrayList()
        fragments.add(calculationFragment)
        fragments.add(MoreFragment())
        fragments.add(AboutFragment())
        pagerAdapter = MyPagerAdapter(
            supportFragmentManager,
            fragments
        )
        viewPager.setOffscreenPageLimit(3)
        viewPager.setAdapter(pagerAdapter)
        // Listens to the calculation fragment's inner pager: position 0 is logged as the simple
        // page, 1 as advanced.
        calculationFragment.setViewPagerPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> UMPostUtils.onEvent(applicationContext, "simple")
                    1 -> UMPostUtils.onEvent(applicationContext, "advanced")
                }
                // If the outer pager is already on page 0, no outer page change will fire, so
                // colors are refreshed directly; otherwise switching to page 0 triggers the outer
                // listener, which calls updateTabColors(0).
                if (viewPager.currentItem == 0) {
                    updateTabColors(0)
                } else {
                    viewPager.currentItem = 0
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Runs after the adapter is set: the red dots and guide come from stored flags, then the
        // privacy dialog may show on top of them.
        showRedDots()
        checkPrivacyPrompt()
    }

    /**
     * For positions 0 to 2, exactly one tab gets the active color. Page 0 is split between the
     * calculation and science tabs by calculationFragment.currentPage; for example, currentPage 1
     * highlights science. Pages 1 and 2 also log a click event each time they are selected,
     * including by swiping. Any other position leaves the colors unchanged.
     */
    private fun updateTabColors(position: Int) {
        val activeColor: Int = ContextCompat.getColor(applicationContext, R.color.titleActiveColor)
        val inactiveColor: Int =
            ContextCompat.getColor(applicationContext, R.color.titleInactiveColor)
        when (position) {
            0 -> if (calculationFragment.currentPage == 0) {
                calculationTab.setTextColor(activeColor)
                scienceTab.setTextColor(inactiveColor)
                moreTab.setTextColor(inactiveColor)
                aboutTab.setTextColor(inactiveColor)
            } else {
                calculationTab.setTextColor(inactiveColor)
                scienceTab.setTextColor(activeColor)
                moreTab.setTextColor(inactiveColor)
                aboutTab.setTextColor(inactiveColor)
            }
            1 -> {
                UMPostUtils.onEvent(applicationContext, "more_calculate_click")
                calculationTab.setTextColor(inactiveColor)
                scienceTab.setTextColor(inactiveColor)
                moreTab.setTextColor(activeColor)
                aboutTab.setTextColor(inactiveColor)
            }
            2 -> {
                UMPostUtils.onEvent(applicationContext, "about_click")
                calculationTab.setTextColor(inactiveColor)
                scienceTab.setTextColor(inactiveColor)
                moreTab.setTextColor(inactiveColor)
                aboutTab.setTextColor(activeColor)
            }
        }
    }
}
