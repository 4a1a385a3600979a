// Stand-in for the splash ad library's callback (the ad SDK is not available here).
package com.vallelia.news.splashlibrary.callback

interface SplashListener {
    fun onClick()
    fun onShow()
    fun onSkip()
    fun onSuccess()
}
