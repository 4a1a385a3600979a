package com.ralrotro.two.box

/**
 * One gift slot: its code, whether it shows as an "icon" or a "button", and the entries it
 * rotates through.
 */
class GFCarouselBean(val code: String, val adType: String, val cons: List<Con>) {
    /** An entry: the page to open, "browser" or "webview", whether the icon is a gif (1), and the icon. */
    class Con(val h5url: String, val openType: String, val isgif: Int, val iconPath: String)
}
