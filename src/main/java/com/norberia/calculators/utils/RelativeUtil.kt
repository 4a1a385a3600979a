/*
 * Reads a whole asset file as UTF-8 text, closing the stream, and maps JSON onto a given class
 * with a new Gson.
 */
package com.norberia.calculators.utils

import android.content.Context
import com.google.gson.Gson

object RelativeUtil {
    fun readFileFromAssets(fileName: String, context: Context): String =
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }

    fun <T> getObject(json: String, type: Class<T>): T = Gson().fromJson(json, type)
}
