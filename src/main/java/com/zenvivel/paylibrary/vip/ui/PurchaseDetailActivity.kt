/*
 * Shows a fixed help screen from its layout; the back text view is the only control wired here,
 * and it finishes the activity.
 */
package com.zenvivel.paylibrary.vip.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenvivel.paylibrary.R

/**
 * Help for problems with a purchase.
 */
class PurchaseDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_detail)
        findViewById<TextView>(R.id.purchase_detail_back).setOnClickListener { finish() }
    }
}
