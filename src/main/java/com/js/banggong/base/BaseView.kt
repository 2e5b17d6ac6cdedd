/*
 * Contract for a presenter's view: its context plus error and empty-state hooks.
 */
package com.js.banggong.base

import android.content.Context

interface BaseView {
    fun getContext(): Context
    fun onError()
    fun onEmpty()
}
