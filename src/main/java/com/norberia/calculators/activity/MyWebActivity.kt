/*
 * Displays a web page whose URL arrives as the "url" intent extra, under a toolbar whose
 * navigation button closes the screen. onCreate enables JavaScript, DOM storage, zoom and overview
 * scaling on the WebView, then attaches UrlWebViewClient and ProgressChromeClient before loading.
 * UrlWebViewClient keeps ordinary links inside this WebView and sends market and weixin links to
 * other apps. ProgressChromeClient shows load progress in the progress bar. Lifecycle callbacks
 * pause, resume and destroy the WebView along with the activity.
 */
package com.norberia.calculators.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.norberia.calculators.R

class MyWebActivity : AppCompatActivity() {
    private lateinit var webView: WebView // 声明WebView实例
    private lateinit var progressBar: ProgressBar // 声明ProgressBar实例

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_web)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onBackClick(it) }

        webView = findViewById(R.id.my_web)
        webView.settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
        }
        progressBar = findViewById(R.id.webview_progressbar) // 初始化进度条
        // A missing extra shows an error toast and closes the activity. The clients are attached
        // only when a URL exists, and before loadUrl, so the first load already reports progress.
        val url = intent.getStringExtra("url")
        if (url != null) {
            webView.webViewClient = UrlWebViewClient()
            webView.webChromeClient = ProgressChromeClient()
            webView.loadUrl(url)
        } else {
            Toast.makeText(applicationContext, "出现错误请重试", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    // 处理返回按钮点击事件
    private fun onBackClick(view: View) {
        finish()
    }

    // WebViewClient处理URL跳转
    inner class UrlWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                // "market:" and "weixin:" links are handed to an external app through ACTION_VIEW.
                // If startActivity throws, for example because no app handles the scheme, the
                // exception is printed and the link is not loaded.
                if (url.startsWith("market:") || url.startsWith("weixin:")) {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        data = Uri.parse(url)
                    }
                    startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return true
            }
            // Every other URL is loaded into this same WebView, and returning true tells WebView
            // that the host has handled the navigation itself.
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            view.canGoBack()
        }
    }

    // WebChromeClient处理网页进度
    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // At 100 the bar is hidden. Any lower value shows the bar again with that value, so a
            // later page load makes it reappear; for example, 35 shows a bar filled to 35.
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress
            }
        }
    }

    // 生命周期方法
    override fun onDestroy() {
        // The WebView is destroyed first, so it releases its resources before the activity
        // finishes being destroyed.
        webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        webView.onResume()
        super.onResume()
    }
}
