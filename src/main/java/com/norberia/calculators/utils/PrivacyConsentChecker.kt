/*
 * Keeps each flag as one key in a single private preferences file, read afresh on every call. Each
 * setter writes with apply, so the next read sees the change at once while the disk write finishes
 * later. Booleans read false until set, except consent_needed, which reads true; the int flags
 * read -1 and the date 0.
 */
package com.norberia.calculators.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored flags: privacy consent and its daily reminder, the tab dots and the guide,
 * the sound switch and the science pad's 2nd and deg/rad modes.
 */
object PrivacyConsentChecker {
    /**
     * All keys share this file, and reading a key with another type than it was written with
     * throws ClassCastException.
     */
    private const val PREFS = "privacy_consent"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** True until the consent dialog has been agreed to. */
    fun needsConsent(context: Context): Boolean = prefs(context).getBoolean("consent_needed", true)

    /**
     * Same key and default as needsConsent, so the two always agree.
     */
    fun isConsentPending(context: Context): Boolean = needsConsent(context)

    /**
     * Passing false is what makes needsConsent and isConsentPending return false.
     */
    fun setConsentNeeded(context: Context, needed: Boolean) =
        prefs(context).edit().putBoolean("consent_needed", needed).apply()

    fun isAgreed(context: Context): Boolean = prefs(context).getBoolean("agreed", false)

    fun setAgreed(context: Context, agreed: Boolean) = prefs(context).edit().putBoolean("agreed", agreed).apply()

    fun isRefused(context: Context): Boolean = prefs(context).getBoolean("refused", false)

    fun setRefused(context: Context, refused: Boolean) = prefs(context).edit().putBoolean("refused", refused).apply()

    fun setChecked(context: Context, checked: Boolean) = prefs(context).edit().putBoolean("checked", checked).apply()

    /** The day (yyyyMMdd) the reminder was last postponed; 0 when never. */
    fun getLastDate(context: Context): Long = prefs(context).getLong("last_date", 0L)

    fun setLastDate(context: Context, date: Long) = prefs(context).edit().putLong("last_date", date).apply()

    /**
     * These three flags read -1 until set, so an untouched flag is told apart from any stored 0.
     */
    fun getMoreFlag(context: Context): Int = prefs(context).getInt("more_flag", -1)

    fun setMoreFlag(context: Context, flag: Int) = prefs(context).edit().putInt("more_flag", flag).apply()

    fun getAboutFlag(context: Context): Int = prefs(context).getInt("about_flag", -1)

    fun setAboutFlag(context: Context, flag: Int) = prefs(context).edit().putInt("about_flag", flag).apply()

    fun getGuideFlag(context: Context): Int = prefs(context).getInt("guide_flag", -1)

    fun setGuideFlag(context: Context, flag: Int) = prefs(context).edit().putInt("guide_flag", flag).apply()

    /**
     * Off until set, so CalculatorPresenterImpl plays no key sounds on a fresh install.
     */
    fun isSoundEnabled(context: Context): Boolean = prefs(context).getBoolean("sound", false)

    fun setSoundEnabled(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean("sound", enabled).apply()

    /** True in radian mode; degrees otherwise. */
    fun isDegRadMode(context: Context): Boolean = prefs(context).getBoolean("radian", false)

    /**
     * CalculatorPresenterImpl copies this value into its evaluator before each evaluation.
     */
    fun setDegRadMode(context: Context, radian: Boolean) = prefs(context).edit().putBoolean("radian", radian).apply()

    fun isSecondMode(context: Context): Boolean = prefs(context).getBoolean("second", false)

    fun setSecondMode(context: Context, second: Boolean) = prefs(context).edit().putBoolean("second", second).apply()
}
