/*
 * Reads the app's own versionName, giving an empty string when it is null.
 */
package com.js.banggong.util.utilcode

import com.js.banggong.MyApplication

object AppUtils {

    fun getAppVersionName(): String {
        val app = MyApplication.getInstance()
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
