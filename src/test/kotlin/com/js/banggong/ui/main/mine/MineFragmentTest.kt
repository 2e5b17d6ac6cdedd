/*
 * Exercises the 我的 tab of MainActivity, logged in through MineTest's minePage. The tests cover the
 * role switch, which swaps the bottom tabs, the first page and the role-specific entries. They
 * also cover entries tapped before the user centre has loaded, and the page reloading when an
 * entry screen returns. The wallet entry opens a different screen in each role, and the service
 * call opens the dialler. The helpers read the three bottom tabs, the pager's first fragment and
 * the fragment's views. started reads the next started intent, and reading it takes it off
 * Robolectric's queue.
 */
package com.js.banggong.ui.main.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import apiserver.ApiServer
import com.js.banggong.R
import com.js.banggong.ui.main.BaseFragmentPagerAdapter
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.index.IndexFragment
import com.js.banggong.ui.main.mine.comment.CommentActivity
import com.js.banggong.ui.main.mine.deposit.DepositActivity
import com.js.banggong.ui.main.mine.invite.InviteActivity
import com.js.banggong.ui.main.mine.message.MessageActivity
import com.js.banggong.ui.main.mine.myWallet.MyWalletActivity
import com.js.banggong.ui.main.mine.myWallet2.MyWallet2Activity
import com.js.banggong.ui.main.release.ReleaseFragment
import com.js.banggong.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MineFragmentTest : MineTest() {

    /**
     * All texts under the three tab views, flattened in tab order.
     */
    private fun tabs() = listOf(R.id.tab0, R.id.tab1, R.id.tab2).flatMap { texts(main.findViewById(it)) }
    private fun firstPage() = (main.findViewById<ViewPager>(R.id.sp_main).adapter as BaseFragmentPagerAdapter).getItem(0)
    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE
    /**
     * Takes the next started intent off Robolectric's queue. The !! fails if nothing was started
     * or the intent names no component.
     */
    private fun started() = shadowOf(main).nextStartedActivity.component!!.className

    @Test
    fun showsUserCentreAndSwitchingRoleSwapsTabs() {
        val user = minePage(1)
        // A part-1 account starts uncertified, and its switch offers the other role.
        assertEquals(listOf(user.mobile, "未认证", "切换为用户"), listOf(text(R.id.tv_mobile), text(R.id.tv_auth_status), text(R.id.tv_switch)))
        // The new-notice dot and the invite entry show in this role; the shop certification entry
        // is hidden.
        assertTrue(visible(R.id.iv_noction_new) && visible(R.id.ll_yqyj) && !visible(R.id.ll_sjrz))
        assertEquals(listOf("首页", "订单", "我的"), tabs())

        click(view(R.id.tv_switch))
        // The switch rebuilds the tabs, and the first tab becomes 发布.
        waitFor { tabs()[0] == "发布" }
        assertEquals("已切换为雇主", toast())
        assertTrue(firstPage() is ReleaseFragment)
        waitFor { text(R.id.tv_switch) == "切换为工人" }
        // The employer role shows the shop entry and hides both the invite and the deposit
        // entries.
        assertTrue(visible(R.id.ll_sjrz) && !visible(R.id.ll_yqyj) && !visible(R.id.ll_wdyj))
        assertEquals("未认证", text(R.id.tv_shop_status))
        // The server now holds part 2 for the account, so the switch was stored as well as shown.
        assertEquals(2, api("api/User/get_user_center", "token" to user.token)["data"].asJsonObject["part"].asInt)

        click(view(R.id.tv_switch))
        waitFor { tabs()[0] == "首页" }
        // Switching back restores the hall as the first page.
        assertTrue(firstPage() is IndexFragment)
    }

    @Test
    fun entriesWaitForTheUserCentreWhoseAnswerAfterTheSessionEndedLogsNoOneBackIn() {
        val user = loggedIn(2)
        // Opened and moved to the mine tab with no network, so the user centre never arrives.
        main = offline { open<MainActivity>(Intent().putExtra("part", 2)).also { click(it.findViewById(R.id.tab2)) } }
        mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // Head, real-name and shop entries all wait for data; none of them starts a screen yet.
        for (entry in listOf(R.id.rl_head, R.id.ll_smrz, R.id.ll_sjrz)) click(view(entry))
        assertNull(shadowOf(main).nextStartedActivity)

        synchronized(ApiServer::class.java) { // the server answers once the session has ended
            // Leaving the tab and coming back asks for the user centre again, this time from the
            // server.
            click(main.findViewById(R.id.tab0))
            click(main.findViewById(R.id.tab2))
            LoginUtils.logout()
        }
        // The late answer still fills in the page.
        waitFor { text(R.id.tv_username) == user.username }
        // The answer does not restore the login that was ended.
        assertFalse(LoginUtils.isLogin())
    }

    @Test
    fun comingBackFromAnEntryRefreshesThePage() {
        val user = minePage(1)
        // Renames the user on the server while the entry screen is open, then goes back. The page
        // must reload on return to show the new name.
        fun renamedOnReturn(name: String, screen: Activity) {
            api("api/User/set_user_data", "token" to user.token, "username" to name)
            screen.tap(R.id.image_back)
            back(main, screen)
            waitFor { text(R.id.tv_username) == name }
        }
        renamedOnReturn("评价回来", enter<CommentActivity>(R.id.ll_wdpj))
        renamedOnReturn("邀请回来", enter<InviteActivity>(R.id.ll_yqyj))
        renamedOnReturn("通知回来", enter<MessageActivity>(R.id.ll_xttz))
    }

    @Test
    fun walletAndDepositEntriesDependOnRole() {
        minePage(1)
        click(view(R.id.ll_wdqb))
        // In the worker role, the wallet and deposit entries open MyWalletActivity and
        // DepositActivity.
        assertEquals(MyWalletActivity::class.java.name, started())
        click(view(R.id.ll_wdyj))
        assertEquals(DepositActivity::class.java.name, started())
        click(view(R.id.tv_switch))
        waitFor { text(R.id.tv_switch) == "切换为工人" }
        click(view(R.id.ll_wdqb))
        // After switching to the employer role, the wallet entry opens MyWallet2Activity instead.
        assertEquals(MyWallet2Activity::class.java.name, started())
    }

    @Test
    fun serviceCallDialsTheServiceNumber() {
        minePage(2)
        click(view(R.id.ll_call))
        // The confirmation dialog shows the service number before dialling.
        assertTrue("400-800-1234" in texts(dialog().window!!.decorView))
        click(dialog().findViewById(R.id.tv_confirm))
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Confirming starts a dial action for that number, not a direct call.
        assertEquals(Intent.ACTION_DIAL to "tel:400-800-1234", dial.action to dial.dataString)
    }
}
