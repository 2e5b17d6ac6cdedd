/*
 * Covers the settings screen. The version line and version check are tested first against the
 * installed version, where the app is up to date, then against a lowered versionName, where the
 * update dialog shows both versions. The two document entries must open WebActivity on their
 * UrlUtils pages. Logout must close main and show the login screen. The old token must also get
 * code 401 from the server.
 */
package com.js.banggong.ui.main.mine.setting

import android.webkit.WebView
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.login.UserLoginActivity
import com.js.banggong.ui.main.mine.MineTest
import com.js.banggong.ui.main.other.web.WebActivity
import com.js.banggong.ui.splash.SplashActivity
import com.js.banggong.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SettingActivityTest : MineTest() {

    @Test
    fun versionLineAndVersionCheck() {
        val splash = open<SplashActivity>() // the first start stores the version name
        // The splash dialog has to be dismissed through tv_know before the login screen follows.
        click(dialog().findViewById(R.id.tv_know))
        next<UserLoginActivity>(splash)
        minePage(1)
        val settings = enter<SettingActivity>(R.id.ll_setting)
        assertEquals("V1.0", settings.text(R.id.tv_bb))
        settings.tap(R.id.ll_setting)
        waitFor { toast() == "已经是最新版本" }

        val app = RuntimeEnvironment.getApplication()
        // Lowering the installed versionName to 0.9 through the Robolectric package manager shadow
        // makes the server's 1.0 newer, so the same tap now opens the update dialog instead of the
        // up-to-date toast.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9"
        settings.tap(R.id.ll_setting)
        waitFor { dialog().findViewById<TextView>(R.id.tv_msg)?.text?.toString() == "最新版本：1.0" }
        assertEquals("当前版本：0.9", dialog().findViewById<TextView>(R.id.tv_content).text.toString())
        click(dialog().findViewById(R.id.versionchecklib_version_dialog_cancel))
        assertFalse(dialog().isShowing)
    }

    @Test
    fun agreementAndAboutPages() {
        minePage(2)
        val settings = enter<SettingActivity>(R.id.ll_setting)
        // Each entry id is paired with its expected title and URL, so one assertion compares the
        // title and the WebView's last loaded URL together.
        for ((entry, page) in listOf(R.id.ll_ysxy to ("隐私协议" to UrlUtils.doc3), R.id.ll_gywm to ("关于我们" to UrlUtils.doc2))) {
            settings.tap(entry)
            val web = next<WebActivity>(settings)
            assertEquals(page, web.text(R.id.tv_title) to shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun logoutEndsTheSessionAndShowsLogin() {
        val user = minePage(1)
        val settings = enter<SettingActivity>(R.id.ll_setting)
        settings.tap(R.id.tv_submit)
        assertTrue(texts(dialog().window!!.decorView).contains("是否确认退出登录？"))
        click(dialog().findViewById(R.id.tv_confirm))
        // Logout is observed through main finishing, and then through the login screen being
        // started from settings.
        waitFor { main.isFinishing }
        next<UserLoginActivity>(settings)
        assertEquals("已退出登录", toast())
        assertFalse(LoginUtils.isLogin())
        // The old token must be refused with 401, so logout ends the session on the server and not
        // only in local state.
        assertEquals(401, api("api/User/get_user_center", "token" to user.token)["code"].asInt)
    }
}
