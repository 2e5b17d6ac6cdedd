/*
 * Shows toasts through the application context, so callers need no activity. @JvmStatic lets Java
 * call these as static methods, and the resource variant looks the string up first.
 */
package com.js.banggong.util.utilcode

import android.widget.Toast
import androidx.annotation.StringRes
import com.js.banggong.MyApplication

object ToastUtils {

    @JvmStatic
    fun showShort(text: CharSequence) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(@StringRes resId: Int) = show(MyApplication.getInstance().getString(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence) = show(text, Toast.LENGTH_LONG)

    private fun show(text: CharSequence, duration: Int) {
        Toast.makeText(MyApplication.getInstance(), text, duration).show()
    }
}
