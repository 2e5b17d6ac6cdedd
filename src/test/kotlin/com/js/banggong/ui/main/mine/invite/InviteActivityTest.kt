/*
 * Tests the invite screen. A friend registers through the user's shared link, works as a worker
 * and earns, and the inviter's commission and invite list then show it. The same test covers the
 * rules dialog and both share targets. A second test opens the screen offline, where the rules and
 * WeChat sharing do nothing.
 */
package com.js.banggong.ui.main.mine.invite

import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class InviteActivityTest : MineTest() {

    @Test
    fun aFriendRegisteredThroughTheSharedLinkEarnsCommissionRulesAndSharingWithoutWeChat() {
        minePage(1)
        var invite = enter<InviteActivity>(R.id.ll_yqyj)
        waitFor { invite.text(R.id.tv_invitation_revenue) == "0.00" }
        // The registration link comes from the loaded user data.
        val link = invite.userInfoBean.register_h5
        val friend = newMobile()
        // The first post only asks for an SMS code.
        post(link, "mobile" to friend, "send" to 1)
        assertTrue(post(link, "mobile" to friend, "code" to ApiServer.lastSmsCode(friend)!!, "password" to "123456").contains("注册成功"))
        val token = api("api/User/login", "account" to friend, "password" to "123456")["data"].asJsonObject["token"].asString
        api("api/User/change_part", "token" to token, "part" to 1)
        // The friend earns 200 as a worker, which gives the inviter 20.00.
        earn(token, "200")

        invite.onBackPressed()
        // Re-entering reloads the count, the revenue and the list.
        invite = enter(R.id.ll_yqyj)
        val list = invite.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount == 1 && invite.text(R.id.tv_invitation_revenue) == "20.00" }
        assertEquals("共邀请1位好友", invite.text(R.id.tv_count))
        // The friend is listed as 用户 followed by the mobile from index 7 on.
        assertTrue(texts(list.getChildAt(0)).containsAll(listOf("用户" + friend.substring(7), "+20.00")))

        invite.tap(R.id.tvGuize)
        assertTrue(texts(dialog().window!!.decorView).contains("邀请好友注册帮工，一起接单赚钱。"))
        click(dialog().findViewById(R.id.ivClose))

        invite.tap(R.id.tv_invite)
        // QQ sharing is not offered.
        click(dialog().findViewById(R.id.llQQ))
        assertEquals("暂未开通", toast())
        invite.tap(R.id.tv_invite)
        val share = dialog()
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true) // no app takes WeChat's screen
        click(share.findViewById(R.id.llWeChat))
        // the SDK's start of WeChat fails; the app goes on as it was, saying nothing
        assertFalse(share.isShowing || invite.isFinishing)
        assertNull(shadowOf(invite).nextStartedActivity)
        // No new toast: the last one is still QQ's.
        assertEquals("暂未开通", toast())
    }

    @Test
    fun beforeItsDataLoadsRulesAndWeChatDoNothing() {
        minePage(1)
        // Entered with no network, so no user data is loaded.
        val invite = offline { enter<InviteActivity>(R.id.ll_yqyj) }
        invite.tap(R.id.tvGuize)
        invite.tap(R.id.tv_invite)
        click(dialog().findViewById(R.id.llWeChat))
        // Neither the rules nor WeChat sharing closes or breaks the screen.
        assertFalse(invite.isFinishing)
    }
}
