/*
 * Opens the dialer with the number filled in, or with nothing for null. NEW_TASK is needed because
 * the dialer is started from the application context.
 */
package com.js.banggong.util.utilcode

import android.content.Intent
import android.net.Uri
import com.js.banggong.MyApplication

object PhoneUtils {

    /** 打开拨号界面 */
    fun dial(phoneNumber: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phoneNumber ?: "")))
        MyApplication.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
