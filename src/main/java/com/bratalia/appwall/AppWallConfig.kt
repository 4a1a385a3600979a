/*
 * Fixed styling for the app wall: a dark toolbar with a white title, the back button shown and the
 * settings button hidden. One shared instance is returned by getInstance.
 */
package com.bratalia.appwall

/**
 * How the app wall looks: its toolbar, title and buttons.
 */
class AppWallConfig private constructor() {
    fun getToolbarColor(): String = "#222222"

    fun getTitleColor(): String = "#FFFFFF"

    fun getTitle(): CharSequence = "精品推荐"

    fun isShowBack(): Boolean = true

    fun getBackIcon(): Int = R.drawable.ic_back

    fun isShowSetting(): Boolean = false

    fun getSettingIcon(): Int = R.drawable.ic_back

    companion object {
        private val instance = AppWallConfig()

        fun getInstance(): AppWallConfig = instance
    }
}
