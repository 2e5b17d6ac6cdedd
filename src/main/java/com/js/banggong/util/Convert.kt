/*
 * Parses JSON into any given Type using one shared Gson instance.
 */
package com.js.banggong.util

import com.google.gson.Gson
import java.lang.reflect.Type

object Convert {

    private val gson = Gson()

    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)
}
