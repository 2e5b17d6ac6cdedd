/*
 * Runs the splash screen from a cold start in four cases. Accepting the privacy dialog sets the
 * accepted flag and leads to login. Rejecting it finishes the activity and starts nothing. An
 * installed version older than the latest shows an update dialog whose cancel still leads on to
 * login. A saved login opens the main screen in its role, while role 0 is sent to login and logged
 * out.
 */
package com.js.banggong.ui.splash

import android.view.View
import android.widget.TextView
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.login.UserLoginActivity
import com.js.banggong.ui.account.login.assertMain
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {

    @Test
    fun agreeingToPrivacyChecksVersionThenShowsLogin() {
        val splash = open<SplashActivity>()
        val privacy = dialog()
        // any with contains is used because the agreement name is only part of a longer line of
        // text.
        assertTrue(texts(privacy.window!!.decorView).any { it.contains("用户协议") })
        click(privacy.findViewById<TextView>(R.id.tv_know))
        assertTrue(LoginUtils.isPrivateAccept)
        next<UserLoginActivity>(splash)
    }

    @Test
    fun refusingPrivacyExitsTheApp() {
        val splash = open<SplashActivity>()
        click(dialog().findViewById<TextView>(R.id.tv_reject))
        assertTrue(splash.isFinishing)
        assertFalse(LoginUtils.isPrivateAccept)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun newerVersionShowsUpdateDialogAndCancelGoesOn() {
        val app = RuntimeEnvironment.getApplication()
        // Lowering the installed versionName that PackageManager reports makes the version check
        // see 1.0 as newer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9"
        val splash = open<SplashActivity>()
        val privacy = dialog()
        click(privacy.findViewById<TextView>(R.id.tv_know))
        // The update dialog only appears after the privacy dialog is closed, so the test waits
        // until a different dialog is showing.
        waitFor { dialog() != privacy }
        val update = dialog()
        assertEquals("当前版本：0.9", update.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("最新版本：1.0", update.findViewById<TextView>(R.id.tv_msg).text.toString())
        val cancel = update.findViewById<View>(R.id.versionchecklib_version_dialog_cancel)
        // A visible cancel button means the update can be skipped, which is what lets the splash
        // go on to login.
        assertEquals(View.VISIBLE, cancel.visibility)
        click(cancel)
        next<UserLoginActivity>(splash)
    }

    @Test
    fun savedLoginOpensMainWithItsRoleAndRoleZeroIsLoggedOut() {
        loggedIn(2)
        assertMain(next(open<SplashActivity>()), 2)
        loggedIn(0)
        // With role 0 the splash opens login instead of main, and the saved login is gone
        // afterwards.
        next<UserLoginActivity>(open<SplashActivity>())
        assertFalse(LoginUtils.isLogin())
    }
}
