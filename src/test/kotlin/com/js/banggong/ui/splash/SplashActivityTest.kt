package com.js.banggong.ui.splash

import android.widget.TextView
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.login.UserLoginActivity
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {

    @Test
    fun agreeingToPrivacyChecksVersionThenShowsLogin() {
        val splash = open<SplashActivity>()
        val privacy = dialog()
        assertTrue(texts(privacy.window!!.decorView).any { it.contains("用户协议") })
        click(privacy.findViewById<TextView>(R.id.tv_know))
        assertTrue(LoginUtils.isPrivateAccept)
        next<UserLoginActivity>(splash)
    }
}
