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
    fun invitedFriendsRulesAndSharingWithoutWeChat() {
        val me = minePage(1)
        val friend = newMobile()
        api("api/Sms/send", "mobile" to friend, "event" to "register")
        api("api/User/register", "mobile" to friend, "code" to ApiServer.lastSmsCode(friend)!!, "password" to "123456",
            "re_password" to "123456", "t" to me.invitation_code)

        val invite = enter<InviteActivity>(R.id.ll_yqyj)
        val list = invite.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount == 1 && invite.text(R.id.tv_invitation_revenue) == "0.00" }
        assertEquals("共邀请1位好友", invite.text(R.id.tv_count))
        assertTrue(texts(list.getChildAt(0)).contains("用户" + friend.substring(7)))

        invite.tap(R.id.tvGuize)
        assertTrue(texts(dialog().window!!.decorView).contains("邀请好友注册帮工，一起接单赚钱。"))
        click(dialog().findViewById(R.id.ivClose))

        invite.tap(R.id.tv_invite)
        click(dialog().findViewById(R.id.llQQ))
        assertEquals("暂未开通", toast())
        invite.tap(R.id.tv_invite)
        val share = dialog()
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true) // no app takes WeChat's screen
        click(share.findViewById(R.id.llWeChat))
        // the SDK's start of WeChat fails; the app goes on as it was, saying nothing
        assertFalse(share.isShowing || invite.isFinishing)
        assertNull(shadowOf(invite).nextStartedActivity)
        assertEquals("暂未开通", toast())
    }
}
