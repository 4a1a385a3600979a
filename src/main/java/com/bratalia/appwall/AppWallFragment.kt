/*
 * Shows a remotely chosen recommendation page in a WebView inside a fragment. When the view is
 * created, it styles the toolbar from the AppWallConfig singleton. If the network is available, it
 * then requests a JSON config keyed by package name, version name and device manufacturer. A
 * status of 1 passes the returned URL to loadWebContent; any other result reveals a refresh view
 * that repeats the request. Back presses, from the toolbar button or the system dispatcher, first
 * walk the WebView history and finish the activity only when no history is left, while two link
 * schemes are sent to external apps and the progress bar follows page loading.
 */
package com.bratalia.appwall

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.zenvivel.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bratalia.appwall.bean.AppWallBean
import com.bratalia.appwall.R
import okhttp3.OkHttpClient
import util.AppInfoUtils
import com.ralrotro.two.box.NetworkUtils
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit

class AppWallFragment : Fragment() {

    /**
     * fetchConfig appends its query string directly to this base, which is why the base keeps its
     * trailing question mark.
     */
    private val apiUrl = "https://recommend-api.example/api/Recommendation/getinfo?"
    private val gson = Gson()
    /**
     * These lateinit views are bound in onViewCreated, and goBack, the lifecycle overrides and
     * both client callbacks read them, so none of those may run before the view is created.
     */
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var backButton: ImageView
    private lateinit var settingButton: ImageView
    private lateinit var toolbarLayout: RelativeLayout
    private lateinit var titleView: TextView
    private lateinit var refreshView: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_wall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context: Context = requireActivity()
        val packageName = context.packageName
        // The version name is sent as the edition parameter of the request.
        val version = AppInfoUtils.getVersionName(context, packageName)

        // 初始化 WebView 和进度条
        webView = view.findViewById(R.id.app_wall_x5)
        progressBar = view.findViewById(R.id.webview_progressbar)
        backButton = view.findViewById(R.id.app_wall_back)
        settingButton = view.findViewById(R.id.app_wall_setting)
        toolbarLayout = view.findViewById(R.id.app_wall_toolbar)
        val appWallConfig = AppWallConfig.getInstance()
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // configured toolbar and title colours must be valid forms such as #RRGGBB.
        toolbarLayout.setBackgroundColor(Color.parseColor(appWallConfig.getToolbarColor()))

        refreshView = view.findViewById(R.id.app_wall_refresh)
        // This is the retry path: it repeats the request with the same three values and skips the
        // network check done at startup.
        refreshView.setOnClickListener {
            fetchConfig(Build.MANUFACTURER, version, packageName)
        }

        // 预设置
        titleView = view.findViewById(R.id.app_wall_title)
        titleView.setTextColor(Color.parseColor(appWallConfig.getTitleColor()))
        titleView.text = appWallConfig.getTitle()
        if (appWallConfig.isShowBack()) {
            backButton.visibility = View.VISIBLE
            backButton.setImageResource(appWallConfig.getBackIcon())
            backButton.setOnClickListener {
                this.goBack()
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the toolbar layout, so the
            // title does not shift.
            backButton.visibility = View.INVISIBLE
        }
        if (appWallConfig.isShowSetting()) {
            settingButton.visibility = View.VISIBLE
            settingButton.setImageResource(appWallConfig.getSettingIcon())
            settingButton.setOnClickListener {
                try {
                    val intent = Intent()
                    // The target activity is named by its class within the host package; if it
                    // cannot be started, the exception is printed and the click does nothing.
                    intent.setClassName(packageName, "com.pelverix.body.AboutActivity")
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            settingButton.visibility = View.INVISIBLE
        }

        // Without a connection at startup, no request is sent and nothing is loaded.
        if (NetworkUtils.isNetworkAvaialble(context)) {
            fetchConfig(Build.MANUFACTURER, version, packageName)
        } else {
            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show()
        }
        // Because the callback is tied to viewLifecycleOwner, it is removed when the view is
        // destroyed; because it is enabled from the start, it takes every back press while the
        // view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object :
                OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goBack()
                }
            })
    }

    /**
     * For example, after following two links in the page, two back presses return to the first
     * page, and a third finishes the activity.
     */
    private fun goBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            requireActivity().finish()
        }
    }

    private fun fetchConfig(
        manufacturer: String, version: String, packageName: String
    ) {
        try {
            // Each call builds a new client with 20-second read, connect and write timeouts;
            // together with NO_CACHE and retryCount(0), each call sends one uncached request that
            // is not retried.
            val builder = OkHttpClient.Builder()
            builder.readTimeout(20, TimeUnit.SECONDS)
            builder.connectTimeout(20, TimeUnit.SECONDS)
            builder.writeTimeout(20, TimeUnit.SECONDS)
            // Values are inserted as they are; for example, package com.a.b, version 1.2 and
            // manufacturer acme give bname=com.a.b&edition=1.2&cname=acme.
            val param = "bname=$packageName&edition=$version&cname=$manufacturer"
            Log.e("AppWall","cname:$manufacturer version:$version packageName:$packageName")
            OkGo.get<String>(apiUrl + param).cacheMode(CacheMode.NO_CACHE).retryCount(0)
                .client(builder.build()).execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        try {
                            // The response can arrive after the fragment has been detached;
                            // returning here avoids requireActivity throwing and stops views of a
                            // removed fragment from being touched.
                            if (!isAdded) {
                                return
                            }
                            val responseString = response?.body()
                            if (responseString != null) {
                                // Malformed or empty JSON makes parsing or the status read throw,
                                // which ends in the catch below: the refresh view is shown and a
                                // toast appears.
                                val bean = gson.fromJson(responseString, AppWallBean::class.java)
                                // A status of 1 is the only success case; any other status shows
                                // the server's msg and offers the refresh view.
                                if (bean.status == 1) {
                                    refreshView.visibility = View.GONE
                                    this@AppWallFragment.loadWebContent(bean)
                                } else {
                                    refreshView.visibility = View.VISIBLE
                                    Toast.makeText(requireActivity(), bean.msg, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            } else {
                                refreshView.visibility = View.VISIBLE
                                Toast.makeText(
                                    requireActivity(), "服务繁忙 请稍后再试", Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: Exception) {
                            this@AppWallFragment.refreshView.visibility = View.VISIBLE
                            Toast.makeText(
                                requireActivity(),
                                "服务繁忙 请稍后再试",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            e.printStackTrace()
                        }

                    }

                    // Unlike the other failure paths, a transport error only shows a toast and
                    // leaves the refresh view's visibility unchanged.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        if (!isAdded) {
                            return
                        }
                        Toast.makeText(requireActivity(), "服务繁忙 请稍后再试", Toast.LENGTH_SHORT).show()
                    }
                })
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * The clients are reassigned on every successful fetch, so after a refresh the new URL loads
     * with the same handling for links and progress.
     */
    private fun loadWebContent(bean: AppWallBean) {
        webView.webViewClient = AppWebViewClient()
        webView.webChromeClient = ProgressChromeClient()

        webView.loadUrl(bean.data.url)
    }

    override fun onDestroy() {
        // The WebView is destroyed with the fragment itself, not when its view is torn down.
        webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        // Pausing and resuming the WebView in step with the fragment suspends its extra
        // processing, such as animations, while the fragment is hidden.
        webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        webView.onResume()
        // 激活WebView为活跃状态，能正常执行网页的响应
        super.onResume()
    }

    /**
     * 自定义 WebViewClient
     */
    inner class AppWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            view.canGoBack()
        }

        /**
         * Returning true tells the WebView that the host has handled the URL, so the WebView does
         * not load it. Both handled schemes open an external app with a new-task intent and log an
         * in_app_wall_click event that carries the URL.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                if (url != null) {
                    if (url.startsWith("market:")) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.setData(Uri.parse(url))
                        startActivity(intent)
                        val map = HashMap<String, String>()
                        map.put("url", url)
                        UMPostUtils.onEventMap(requireActivity().applicationContext,"in_app_wall_click", map)
                        return true
                    }
                    if (url.startsWith("weixin:")) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.setData(Uri.parse(url))
                        startActivity(intent)
                        val map = HashMap<String, String>()
                        map.put("url", url)
                        UMPostUtils.onEventMap(requireActivity().applicationContext,"in_app_wall_click", map)
                        return true
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
                // A scheme whose launch threw (for example with no app to handle it) is not loaded.
                return true
            }
            // Other URLs fall through to the default handling.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * 内部类实现 WebChromeClient
     */
    inner class ProgressChromeClient : WebChromeClient() {
        /**
         * At 100 the bar hides; a lower value such as 40 shows it and sets its progress to 40, so
         * the bar reappears on each new navigation.
         */
        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress
            }
        }
    }
}
