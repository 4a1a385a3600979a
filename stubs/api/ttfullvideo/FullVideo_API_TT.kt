// Stand-in for the full-screen video ad facade (the ad SDK is not available here): only its
// listener type, which the app's screen implements.
package api.ttfullvideo

abstract class FullVideo_API_TT {
    interface TTFullVideoListener {
        fun onObShow()
        fun onObVideoBarClick()
        fun onObClose()
        fun onError(errorCode: Int, message: String)
        fun onVideoComplete()
        fun onSkippedVideo()
    }
}
