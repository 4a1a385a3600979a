/*
 * Runs a speech-driven calculator: holding speechBtn starts SpeechManager recognition, and each
 * recognized phrase is converted by NumberTextUtils and typed into a CalculationDisplayLayout. A
 * StandardKeysLayout inside mKeyBodyLayout offers manual input, and tapping the display slides it
 * back into view after it has been hidden. Display text changes and the "=" key go to a
 * CalculatorPresenterImpl, whose output returns through showResult, showFinalResult and showError.
 * setupDisplay calls prepare on the presenter before anything else and starts the speech manager.
 * onDestroy cancels the speech manager, then calls release and detachView on the presenter.
 */
package com.norberia.calculators.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.zenvivel.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.ralrotro.two.box.NetworkUtils
import com.norberia.calculators.R
import com.norberia.calculators.base.BaseMvpActivity
import com.norberia.calculators.bean.HistoryBean
import com.norberia.calculators.speech.SpeechManager
import com.norberia.calculators.sound.NumberTextUtils
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.norberia.calculators.utils.TransformAnimations
import com.norberia.calculators.mvp.CalculatorView
import com.norberia.calculators.presenter.CalculatorPresenterImpl
import com.norberia.calculators.uiview.DisplayTextListener
import com.norberia.calculators.uiview.display.CalculationDisplayLayout
import com.norberia.calculators.uiview.key.KeyClickListener
import com.norberia.calculators.uiview.key.StandardKeysLayout
import com.tools.permissions.library.DOPermissions

/**
 * 语音计算
 */
class SpeechActivity : BaseMvpActivity<CalculatorPresenterImpl>(), CalculatorView, KeyClickListener, View.OnClickListener, DOPermissions.DOPermissionsCallbacks {
    override fun getLayoutId()= R.layout.activity_speech

    private lateinit var mDisplayLayout: CalculationDisplayLayout
    private lateinit var mKeysLayout: StandardKeysLayout
    private lateinit var speechBtn: Button

    /**
     * Holds the key pad. Its visibility switches between VISIBLE and GONE through the display
     * click and the iv_hide button.
     */
    private lateinit var mKeyBodyLayout: LinearLayout
    /**
     * Kept so the tip dialog's positive button can dismiss it. A new dialog is built and assigned
     * for each result that still holds Chinese text.
     */
    private var dialog: AlertDialog? = null

    override fun initViews() {
        findViewById<Toolbar>(R.id.speech_toolbar).setNavigationOnClickListener{ finish() }

        mKeyBodyLayout = findViewById(R.id.speech_key_body)
        mDisplayLayout = findViewById(R.id.speech_display)
        mKeysLayout = findViewById(R.id.speech_keyLayout)
        speechBtn = findViewById(R.id.speech_btn)

        findViewById<ImageView>(R.id.iv_hide).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clean).setOnClickListener(this)

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupDisplay() {
        getPresenter().prepare()

        // Each non-empty change of the display text starts a calculation with both flags false.
        // Empty text, as after a clear, is not sent.
        mDisplayLayout.setupDisplay(this, true, object : DisplayTextListener {
            override fun accept(str: CharSequence) {
                if(!TextUtils.isEmpty(str)) {
                    getPresenter().calculate(str.toString(), false, false )
                }
            }
        })
        mDisplayLayout.setDisplayTextColor(ContextCompat.getColor(applicationContext,R.color.dark_white_color))
        mDisplayLayout.setDisplayEditGravity(Gravity.START) // 设置文字靠左
        // Only reopens the key pad when it is GONE, so taps on an already visible pad do not
        // replay the slide-in animation.
        mDisplayLayout.setDisplayEditTextOnClickListener(View.OnClickListener {
            // 点击输入窗口，弹出键盘布局
            if(mKeyBodyLayout.visibility == View.GONE) {
                mKeyBodyLayout.animation = TransformAnimations.slideIn()
                mKeyBodyLayout.visibility = View.VISIBLE
            }
        })

        // Hold-to-talk: ACTION_DOWN starts recognition only when the network is available and all
        // entries of permissions are granted; otherwise a Snackbar names the reason. ACTION_UP or
        // ACTION_CANCEL stops recognition. Returning false leaves the event unconsumed, so the
        // button's own touch handling still runs.
        speechBtn.setOnTouchListener {
                _, event -> when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if(NetworkUtils.isNetworkAvaialble(applicationContext)) {
                    UMPostUtils.onEvent(applicationContext,"speechpage_button_click")
                    //判断权限
                    if (DOPermissions.getInstance().hasPermissions(this@SpeechActivity, *permissions)) {
                        // The display is emptied first, so each spoken input starts from a blank
                        // expression.
                        mDisplayLayout.clear()
                        voiceInput.startRecognition()
                    } else {
                        Snackbar.make(mDisplayLayout,"没有语音权限", Snackbar.LENGTH_SHORT).show()
                    }
                }else {
                    Snackbar.make(mDisplayLayout,"网络错误", Snackbar.LENGTH_SHORT).show()
                }
            }
            MotionEvent.ACTION_UP -> voiceInput.stop()
            MotionEvent.ACTION_CANCEL -> voiceInput.stop()
        }
            false
        }

        // Recognition results and errors arrive through this listener. Errors are shown as a
        // Snackbar.
        voiceInput.start(applicationContext,object: SpeechManager.SpeechListener {
            override fun onResult(str: String) {
                // If the converted text still contains Chinese characters, a tip dialog suggests
                // saying the digits one by one. The text is typed into the display either way.
                val result = NumberTextUtils.convertChinese2Number(str)
                //提示语：数字尽量正常输出，不要加单位符号
                if(NumberTextUtils.containsChinese(result)) {
                    dialog = AlertDialog.Builder(this@SpeechActivity)
                            .setTitle("提示")
                            .setMessage("建议直接说出数字，例如：“一万两千五”说成“一二五零零”")
                            .setPositiveButton("确定") { _, _ ->
                                dialog!!.dismiss()
                            }.create()
                    dialog!!.show()
                }
                mDisplayLayout.inputText(result,true)
            }

            override fun onError(str: String) {
                Snackbar.make(mDisplayLayout, str, Snackbar.LENGTH_SHORT).show()
            }
        })

        mKeysLayout.bindViews()
        mKeysLayout.setKeyClickListener(this)

        //检查权限
        if( Build.VERSION.SDK_INT >= 23 ) {
            // On API 23 and above, the same four permissions are requested at startup with request
            // code 55 if any is missing. The grant and deny callbacks do nothing, so the touch
            // handler rechecks the permissions on every press.
            if(!DOPermissions.getInstance().hasPermissions(this, *permissions) ){
                DOPermissions.getInstance().requestPermissions(this, "语音计算需要权限", 55, *permissions)
            }
        }
    }

    /**
     * Passes the result on to DOPermissions after the default handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this@SpeechActivity)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this@SpeechActivity)
    }

    override fun createPresenter(): CalculatorPresenterImpl {
        return CalculatorPresenterImpl()
    }

    override fun showFinalResult(result: String) {
        mDisplayLayout.resetDisplay(result)
    }

    override fun showResult(expression: String) {
        mDisplayLayout.setDisplayText(expression)
    }

    /**
     * Wrapped in runOnUiThread so the presenter can report errors from a background thread.
     */
    override fun showError(message: String) {
        runOnUiThread {
            Snackbar.make(mKeysLayout, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Each key first goes to the presenter for its sound and press handling, then is dispatched by
     * label. "=" passes whether sound is enabled according to PrivacyConsentChecker, and "c"
     * resets the presenter before clearing the display. "2nd", "deg-rad", "simple-science" and
     * empty labels are ignored.
     */
    override fun onKeySelected(btnText: String) {
        getPresenter().playKeySound(btnText)
        getPresenter().onKeyPressed()
        when (btnText) {
            "=" -> getPresenter().calculate(mDisplayLayout.editTextStr,true, PrivacyConsentChecker.isSoundEnabled(applicationContext))

            "←" -> mDisplayLayout.onBackspace()

            "c" -> {
                getPresenter().reset()
                mDisplayLayout.clear()
            }

            "" -> {
            }// 空值按键不输入

            "2nd" -> {
            }

            "deg-rad" -> {
            }

            "simple-science" -> {
            }

            else -> mDisplayLayout.inputText(btnText,true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        voiceInput.cancel()
        getPresenter().release()
        getPresenter().detachView()
    }

    /**
     * Read at startup and on every press of speechBtn. As a property initializer, it is set when
     * the activity is constructed, before setupDisplay uses it.
     */
    private val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.RECORD_AUDIO)

    /**
     * Created with the activity, started in setupDisplay and cancelled in onDestroy.
     */
    private val voiceInput = SpeechManager()

    /**
     * iv_delete and iv_clean log an analytics event before backspacing or clearing. iv_hide slides
     * the key pad out and sets it GONE; a tap on the display reverses this.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_delete -> {
                //删除字符
                UMPostUtils.onEvent(applicationContext,"speechpage_delete_click")
                mDisplayLayout.onBackspace()
            }

            R.id.iv_clean -> {
                //清除输入框
                UMPostUtils.onEvent(applicationContext,"speechpage_clean_click")
                mDisplayLayout.clear()
            }

            R.id.iv_hide -> {
                //隐藏键盘
                mKeyBodyLayout.animation = TransformAnimations.slideOut()
                mKeyBodyLayout.visibility = View.GONE
            }
        }
    }

    /**
     * These callbacks do nothing on this screen.
     */
    override fun saveRecord(result: String, expression: String) {}

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    override fun showHistory(data: List<HistoryBean>?) {}

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}

}
