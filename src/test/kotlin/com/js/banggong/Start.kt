package com.js.banggong

import android.widget.TextView
import com.js.banggong.ui.account.login.UserLoginActivity
import com.js.banggong.ui.splash.SplashActivity
import org.junit.Test

/**
 * The start (not part of `mvn test`): `mvn -q test -Dtest=Start` starts the stand-in API server on a loopback port,
 * points the app at it, launches the manifest's launcher activity in its host (Robolectric) and prints what the
 * screen shows: the privacy dialog, then, once agreed, the login screen.
 */
class Start : AppTest() {

    @Test
    fun start() {
        println("API server: ${System.getProperty("banggong.domain")}")
        // dialog() below is whichever dialog was shown last, here the privacy one.
        val splash = open<SplashActivity>()
        val privacy = dialog()
        println("SplashActivity shows a dialog: ${texts(privacy.window!!.decorView)}")
        println("tapping 同意")
        click(privacy.findViewById<TextView>(R.id.tv_know))
        // Fails unless the splash starts UserLoginActivity after 同意.
        val login = next<UserLoginActivity>(splash)
        println("version check answered by the stand-in server; now ${login.javaClass.simpleName}: ${texts(login.window.decorView)}")
    }
}
