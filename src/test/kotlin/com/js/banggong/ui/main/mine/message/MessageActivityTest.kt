/*
 * Tests the notices list. A new account has one unread notice. Opening it shows its page in
 * WebActivity, and going back marks it read. Leaving the list clears the new-notice icon on the
 * mine page. The notice is marked read by fetching the WebView's URL directly, because the WebView
 * itself loads nothing.
 */
package com.js.banggong.ui.main.mine.message

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import com.js.banggong.ui.main.other.web.WebActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MessageActivityTest : MineTest() {

    @Test
    fun openingANoticeShowsItsPageAndComingBackMarksItRead() {
        minePage(1)
        val messages = enter<MessageActivity>(R.id.ll_xttz)
        val list = messages.findViewById<RecyclerView>(R.id.recycler_view)
        // A new account has exactly one notice, the welcome.
        waitFor { list.childCount == 1 }
        fun dot() = list.getChildAt(0).findViewById<View>(R.id.v_dot).visibility
        assertTrue("欢迎加入帮工" in texts(list.getChildAt(0)))
        // The dot marks the notice as unread.
        assertEquals(View.VISIBLE, dot())

        click(list.getChildAt(0))
        val web = next<WebActivity>(messages)
        assertEquals("欢迎加入帮工", web.text(R.id.tv_title))
        // the WebView's load, which marks the notice read (Robolectric's WebView loads nothing)
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().close()
        web.tap(R.id.image_back)
        back(messages, web)
        // The list refreshes on return, so the dot is gone.
        assertEquals(View.GONE, dot())

        messages.tap(R.id.image_back)
        back(main, messages)
        // The mine page reloads on return and hides its new-notice icon.
        waitFor { view<View>(R.id.iv_noction_new).visibility == View.GONE }
    }
}
