/*
 * Reads and writes strings in one private preferences file. Writes go through apply, which saves
 * asynchronously, and a missing or null value reads as the given default.
 */
package com.js.banggong.util

import android.content.Context

object PreferencesUtils {

    private fun preferences(context: Context) =
        context.getSharedPreferences("banggong", Context.MODE_PRIVATE)

    fun getString(context: Context, key: String, defaultValue: String): String =
        preferences(context).getString(key, defaultValue) ?: defaultValue

    fun putString(context: Context, key: String, value: String?) {
        preferences(context).edit().putString(key, value).apply()
    }
}
