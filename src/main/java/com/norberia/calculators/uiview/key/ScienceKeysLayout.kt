/*
 * Scientific keypad that turns key presses into expression text for a KeyClickListener and keeps
 * two toggles, the 2nd mode and the degree/radian mode, stored through PrivacyConsentChecker.
 * bindViews must run first: it looks up the named buttons, wires every id in keyIds to onClick,
 * gives the 2nd and mode buttons their own handlers and loads four pairs of flip animators. Each
 * toggle flips its stored flag, then the matching update method recolours and relabels its buttons
 * and starts flip animations on them. onClick maps a key to a token by comparing its lowercased
 * label with string resources, so the label currently shown decides what is sent.
 */
package com.norberia.calculators.uiview.key

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norberia.calculators.R
import com.norberia.calculators.utils.PrivacyConsentChecker
import java.util.ArrayList

class ScienceKeysLayout : LinearLayout, View.OnClickListener {
    /**
     * Set in bindViews; reading any of these five before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var secondBtn: TextView
    private lateinit var modeBtn: TextView
    private lateinit var sinBtn: TextView
    private lateinit var cosBtn: TextView
    private lateinit var tanBtn: TextView
    /**
     * Four front/back pairs loaded in bindViews: slots 0 to 2 flip sin, cos and tan, and slot 3
     * flips the mode button.
     */
    private val flipFrontAnimators = ArrayList<AnimatorSet>()
    private val flipBackAnimators = ArrayList<AnimatorSet>()

    /**
     * Matching needs the lowercased label to equal the resource text exactly; a label that matches
     * no branch is sent as it is, lowercased.
     */
    override fun onClick(v: View) {
        val text = (v as TextView).text.toString().toLowerCase()
        if (text == resources.getString(R.string.num_sk_factorial)) {
            keyClickListener?.onKeySelected("!")
        } else if (text == resources.getString(R.string.num_sk_square_root)) {
            keyClickListener?.onKeySelected("√")
        } else if (text == resources.getString(R.string.num_sk_sin)
            || text == resources.getString(R.string.num_sk_arcsin)
            || text == resources.getString(R.string.num_sk_cos)
            || text == resources.getString(R.string.num_sk_arccos)
            || text == resources.getString(R.string.num_sk_tan)
            || text == resources.getString(R.string.num_sk_arctan)
            || text == resources.getString(2131755233)
            || text == resources.getString(2131755231)
        ) {
            // Function keys, plain or inverse, send their label plus an opening parenthesis; for
            // example, a key whose label reads sin sends "sin(", and later keys supply the
            // argument.
            keyClickListener?.onKeySelected("$text(")
        } else if (text == resources.getString(R.string.num_sk_inverse_operation)) {
            // The inverse key sends an exponent of -1 instead of its label.
            keyClickListener?.onKeySelected("^(-1)")
        } else {
            keyClickListener?.onKeySelected(text)
        }
    }

    /**
     * The flag is written before updateModeButton runs because that method reads it back to pick
     * the label and colour.
     */
    private fun toggleDegRad() {
        if (PrivacyConsentChecker.isDegRadMode(context)) {
            PrivacyConsentChecker.setDegRadMode(context, false)
        } else {
            PrivacyConsentChecker.setDegRadMode(context, true)
        }
        updateModeButton()
    }

    private fun updateModeButton() {
        // True shows the radian label in white, false shows the deg label in orange.
        if (PrivacyConsentChecker.isDegRadMode(context)) {
            modeBtn.setTextColor(Color.parseColor("#ffffff"))
            modeBtn.text = resources.getText(R.string.num_sk_radian)
        } else {
            modeBtn.setTextColor(Color.parseColor("#FF6B07"))
            modeBtn.text = resources.getText(R.string.num_sk_deg)
        }
        // Starts the slot-3 flip on the mode button, including the initial refresh from bindViews.
        animateKeys(true)
    }

    private fun toggleSecond() {
        // Same write-then-refresh order as toggleDegRad, applied to the 2nd flag.
        if (PrivacyConsentChecker.isSecondMode(context)) {
            PrivacyConsentChecker.setSecondMode(context, false)
        } else {
            PrivacyConsentChecker.setSecondMode(context, true)
        }
        updateSecondButtons()
    }

    private fun updateSecondButtons() {
        // In 2nd mode the trig keys show the arc labels, which is what lets onClick's arcsin,
        // arccos and arctan comparisons match; all four buttons turn orange, and otherwise they
        // are white with the plain labels.
        if (PrivacyConsentChecker.isSecondMode(context)) {
            secondBtn.setTextColor(Color.parseColor("#FF6B07"))
            sinBtn.setTextColor(Color.parseColor("#FF6B07"))
            cosBtn.setTextColor(Color.parseColor("#FF6B07"))
            tanBtn.setTextColor(Color.parseColor("#FF6B07"))

            sinBtn.text = resources.getText(R.string.num_sk_arcsin)
            cosBtn.text = resources.getText(R.string.num_sk_arccos)
            tanBtn.text = resources.getText(R.string.num_sk_arctan)
        } else {
            secondBtn.setTextColor(Color.parseColor("#ffffff"))
            sinBtn.setTextColor(Color.parseColor("#ffffff"))
            cosBtn.setTextColor(Color.parseColor("#ffffff"))
            tanBtn.setTextColor(Color.parseColor("#ffffff"))

            sinBtn.text = resources.getText(R.string.num_sk_sin)
            cosBtn.text = resources.getText(R.string.num_sk_cos)
            tanBtn.text = resources.getText(R.string.num_sk_tan)
        }
        // Flips only the three trig keys, not the 2nd button itself.
        animateKeys(false)
    }

    /**
     * Indexes the animator lists directly, so bindViews must have loaded them first or the lookups
     * throw.
     */
    private fun animateKeys(modeClicked: Boolean) {
        if (modeClicked) {
            // the fourth animator pair is used for the mode button
            flipFrontAnimators[3].setTarget(modeBtn)
            flipBackAnimators[3].setTarget(modeBtn)
            // Front and back sets start together on the same view, giving one flip.
            flipFrontAnimators[3].start()
            flipBackAnimators[3].start()
        } else {
            val keyCount = flipBackAnimators.size
            // With four loaded pairs keyCount - 1 is 3, so i runs 0, 1, 2 and slot 3 stays
            // reserved for the mode button.
            for (i in 0 until keyCount - 1) {
                when (i) {
                    0 -> {
                        flipFrontAnimators[i].setTarget(sinBtn)
                        flipBackAnimators[i].setTarget(sinBtn)
                    }
                    1 -> {
                        flipFrontAnimators[i].setTarget(cosBtn)
                        flipBackAnimators[i].setTarget(cosBtn)
                    }
                    2 -> {
                        flipFrontAnimators[i].setTarget(tanBtn)
                        flipBackAnimators[i].setTarget(tanBtn)
                    }
                }
                flipFrontAnimators[i].start()
                flipBackAnimators[i].start()
            }
        }
    }

    /**
     * Ids of the keys handled by onClick; their order only fixes positions in keyViews.
     */
    private val keyIds = intArrayOf(
        2131231143, 2131231131, 2131231153, 2131231129, 2131231147, 2131231138, 2131231149,
        2131231132, 2131231248, 2131231150, 2131231134, 2131231145, 2131231133, 2131231127, 2131231137, 2131231136,
        2131231152, 2131231142, 2131231139, 2131231146, 2131231157, 2131231155, 2131231141, 2131231140, 2131231156,
        2131231158, 2131231148, 2131231135, 2131231128
    )

    /**
     * Filled in keyIds order; a non-null slot 0 marks the keys as bound.
     */
    private val keyViews = arrayOfNulls<TextView>(keyIds.size)

    /**
     * Null until set; every dispatch uses ?. so clicks before then send nothing.
     */
    private var keyClickListener: KeyClickListener? = null

    fun setKeyClickListener(keyClickListener: KeyClickListener) {
        this.keyClickListener = keyClickListener
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    @SuppressLint("ResourceType")
    fun bindViews() {
        val root = findViewById<LinearLayout>(R.id.key_num)
        secondBtn = findViewById(R.id.sc_nd_btn)
        modeBtn = findViewById(R.id.mode_btn)
        sinBtn = findViewById(R.id.sc_sin_btn)
        cosBtn = findViewById(R.id.sc_cos_btn)
        tanBtn = findViewById(R.id.sc_tan_btn)
        // The trig keys go through onClick so that their current label, plain or arc, decides the
        // token.
        sinBtn.setOnClickListener(this)
        cosBtn.setOnClickListener(this)
        tanBtn.setOnClickListener(this)
        // The toggle runs first, so by the time the listener hears "2nd" the labels have already
        // changed.
        secondBtn.setOnClickListener {
            toggleSecond()
            keyClickListener?.onKeySelected("2nd")
        }
        // Likewise toggles and relabels before the listener hears "deg-rad".
        modeBtn.setOnClickListener {
            toggleDegRad()
            keyClickListener?.onKeySelected("deg-rad")
        }
        // Guarded by the first slot so the keyIds lookup and wiring run only once.
        if (keyViews[0] == null) {
            var keyView: TextView?
            for (i in keyIds.indices) {
                keyView = findViewById(keyIds[i])
                this.keyViews[i] = keyView
                // The !! throws if an id is not among this layout's descendants.
                keyView!!.setOnClickListener(this)
            }
        }

        // Four pairs match the slots animateKeys indexes (0 to 3). Each pair is inflated
        // separately so each can hold its own target view.
        for (i in 0 until 4) {
            flipBackAnimators.add(AnimatorInflater.loadAnimator(this.context, R.anim.flip_back) as AnimatorSet)
            flipFrontAnimators.add(AnimatorInflater.loadAnimator(this.context, R.anim.flip_front) as AnimatorSet)
        }

        // The initial refresh applies the stored flags to labels and colours; both calls also
        // start flips, which needs the animators loaded just above.
        updateSecondButtons()
        updateModeButton()
    }


}
