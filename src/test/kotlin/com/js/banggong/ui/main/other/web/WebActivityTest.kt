/*
 * Checks that each agreement link opens WebActivity with the right title and server page. The
 * links come from three places: the two clickable spans in the splash dialog's text, the login
 * screen's link and the register screen's link.
 */
package com.js.banggong.ui.main.other.web

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.login.loginScreen
import com.js.banggong.ui.account.register.RegisterActivity
import com.js.banggong.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebActivityTest : AppTest() {

    /** The page [from] opened shows [title] and loads the server's page [id]. */
    private fun assertPage(from: Activity, title: String, id: Int) {
        val web = next<WebActivity>(from)
        assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text.toString())
        // The expected URL is built from the test server's port, with the page id ending the
        // query: 1 for the user agreement, 3 for the privacy policy.
        assertEquals("http://127.0.0.1:${server.port()}/api/Web/info?id=$id", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val splash = open<SplashActivity>()
        val text = dialog().findViewById<TextView>(R.id.tv_num3)
        // The spans are read in text order, and span 0 must open page 1 and span 1 page 3, so the
        // order of the links within the text matters.
        val links = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        links[0].onClick(text)
        assertPage(splash, "用户协议", 1)
        links[1].onClick(text)
        assertPage(splash, "隐私政策", 3)

        val login = loginScreen()
        click(login.findViewById(R.id.tv_web))
        assertPage(login, "用户协议", 1)
        click(login.findViewById(R.id.ll_register))
        val register = next<RegisterActivity>(login)
        click(register.findViewById(R.id.tv_web))
        assertPage(register, "用户协议", 1)
    }
}
