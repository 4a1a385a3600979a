/*
 * Holds an in-memory splash flag that nothing here sets, so getFlag returns false.
 */
package com.vallelia.news.splashlibrary.cache

object SplashFlag {
    private var showSplash: Boolean = false

    /**
     * 是否显示开屏广告
     */
    fun getFlag(): Boolean = showSplash

}
