/*
 * Adds click throttling to any view; each listener remembers its own last accepted click.
 */
package com.js.banggong.util.ext

import android.os.SystemClock
import android.view.View
import android.widget.TextView

/** 防重复点击：time 毫秒内只响应一次 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    // Starting at -time lets the first click through. With time 600, clicks at 1000 and 1300 ms
    // give one call, and a click at 1700 ms gives another.
    var lastClickTime = -time
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= time) {
            lastClickTime = now
            block(this)
        }
    }
}

fun TextView.setTextColor(color: Int) {
    this.setTextColor(color)
}
