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
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebActivityTest : AppTest() {

    /** The page [from] opened shows [title] and loads a page the server serves with [heading]. */
    private fun assertPage(from: Activity, title: String, heading: String) {
        val web = next<WebActivity>(from)
        assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text.toString())
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code())
            assertTrue(it.body()!!.string().contains("<h3>$heading</h3>"))
        }
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val splash = open<SplashActivity>()
        val text = dialog().findViewById<TextView>(R.id.tv_num3)
        val links = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        links[0].onClick(text)
        assertPage(splash, "用户协议", "用户协议")
        links[1].onClick(text)
        assertPage(splash, "隐私政策", "隐私与支付协议")

        val login = loginScreen()
        click(login.findViewById(R.id.tv_web))
        assertPage(login, "用户协议", "用户协议")
        click(login.findViewById(R.id.ll_register))
        val register = next<RegisterActivity>(login)
        click(register.findViewById(R.id.tv_web))
        assertPage(register, "用户协议", "用户协议")
    }
}
