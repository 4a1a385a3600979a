/*
 * Shows a screen with a back button that closes it and, when KGSManager reports the GDT status as
 * true, loads a view from InfoListAPI_TX into the body layout. The load callbacks report
 * "feed_error" when there is no content or an error, and "feed_click" on an item click, through
 * UMPostUtils. onResume and onPause pass each lifecycle step to UMPostUtils as a pair.
 */
package com.norberia.calculators.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.ImageView
import android.widget.RelativeLayout

import api.txInfo.InfoListAPI_TX

import com.zenvivel.umlibrary.UMPostUtils
import com.dtbus.ggs.KGSManager
import com.norberia.calculators.R

class FindActivity : AppCompatActivity() {
    private lateinit var backButton: ImageView
    private lateinit var bodyLayout: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find)

        bodyLayout=findViewById(R.id.findBody)

        backButton = findViewById(R.id.find_back)
        backButton.setOnClickListener {
            finish()
        }

        if (KGSManager.getKGStatus(KGSManager.GDT, applicationContext)){
            // With no InfoListAPI_TX instance, onCreate ends here and the body stays empty, but
            // the back button is already wired above.
            if (InfoListAPI_TX.getInstance() == null) {
                return;
            }
            var  view =InfoListAPI_TX.getInstance().loadInfo(applicationContext,"YOUR_TX_POS_ID",
                    object : InfoListAPI_TX.LoadInfoCallBack{
                override fun onNoContent(code: Int) {
                    UMPostUtils.onEvent(applicationContext,"feed_error")
                }
                override fun onContentLoaded() {
                }
                override fun onContentError(code: Int) {
                    UMPostUtils.onEvent(applicationContext,"feed_error")
                }
                override fun onItemClick() {
                    UMPostUtils.onEvent(applicationContext,"feed_click")
                }

            })

            // The loaded view is added only when the body has no first child yet, so a body that
            // already holds a child is left unchanged.
            if (bodyLayout.getChildAt(0) == null) {
                bodyLayout.addView(view)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }
}
