/*
 * Login tests, plus three helpers that other test files import. loginScreen logs out and follows
 * the splash to login. logIn fills in and submits the form. assertMain checks the tab labels and
 * fragment types for a role. The tests cover where each role lands, each refusal message, and a
 * session ended on the server.
 */
package com.js.banggong.ui.account.login

import android.content.Intent
import android.widget.EditText
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.role.RoleActivity
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.index.IndexFragment
import com.js.banggong.ui.main.mine.MineFragment
import com.js.banggong.ui.main.release.ReleaseFragment
import com.js.banggong.ui.main.userOrder.UserOrderFragment
import com.js.banggong.ui.main.workerOrder.WorkerOrderFragment
import com.js.banggong.ui.splash.SplashActivity
import com.js.banggong.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The login screen as the app opens it when logged out: the splash, privacy already agreed. */
internal fun AppTest.loginScreen(): UserLoginActivity {
    // Logging out makes the splash route to login instead of main. Marking the privacy terms
    // accepted skips the privacy dialog.
    LoginUtils.logout()
    LoginUtils.isPrivateAccept = true
    // The type argument of next is inferred from the return type, so this waits for the splash to
    // start UserLoginActivity.
    return next(open<SplashActivity>())
}

/** Ticks the agreement (if asked), types [mobile] and [password] and taps 登录. */
internal fun AppTest.logIn(login: UserLoginActivity, mobile: String, password: String, tick: Boolean = true) {
    if (tick) click(login.findViewById(R.id.iv_read))
    login.findViewById<EditText>(R.id.et_mobile).setText(mobile)
    login.findViewById<EditText>(R.id.et_password).setText(password)
    click(login.findViewById(R.id.tv_submit))
}

/** MainActivity shows the tabs and pages of [part] (1 worker, 2 employer). */
internal fun AppTest.assertMain(main: MainActivity, part: Int) {
    // Idling the looper first lets the fragments attach before they are read.
    waitFor()
    val tabs = listOf(R.id.tab0, R.id.tab1, R.id.tab2).flatMap { texts(main.findViewById(it)) }
    // A set is used because only which pages exist is checked, not their order.
    val pages = main.supportFragmentManager.fragments.map { it.javaClass }.toSet()
    // Any part other than 1 is checked against the employer's tabs.
    if (part == 1) {
        assertEquals(listOf("首页", "订单", "我的"), tabs)
        assertEquals(setOf(IndexFragment::class.java, WorkerOrderFragment::class.java, MineFragment::class.java), pages)
    } else {
        assertEquals(listOf("发布", "订单", "我的"), tabs)
        assertEquals(setOf(ReleaseFragment::class.java, UserOrderFragment::class.java, MineFragment::class.java), pages)
    }
}

class UserLoginActivityTest : AppTest() {

    @Test
    fun loginOpensMainWithTheRoleTabsOrTheRoleChoice() {
        // Each role gets a fresh login screen and a new account, so the rounds don't share state.
        for (part in 1..2) {
            val login = loginScreen()
            logIn(login, account(part).mobile, "123456")
            assertMain(next(login), part)
            assertEquals(part, LoginUtils.getUserInfo()!!.part)
        }
        val login = loginScreen()
        // Part 0 means no role was chosen, so login leads to the role choice instead of main.
        logIn(login, account(0).mobile, "123456")
        next<RoleActivity>(login)
    }

    @Test
    fun loginRefusesWithTheirMessages() {
        val login = loginScreen()
        val mobile = account(1).mobile
        // Input checks run before any request, so their toasts can be read right after the tap.
        // Only the wrong-password case below needs waitFor.
        logIn(login, mobile, "123456", tick = false)
        assertEquals("请先阅读并同意用户协议", toast())
        // This call ticks the agreement, and the later calls keep it ticked.
        logIn(login, "", "123456")
        assertEquals("请输入手机号", toast())
        logIn(login, mobile, "", tick = false)
        assertEquals("请输入密码", toast())
        logIn(login, mobile, "654321", tick = false)
        waitFor { toast() == "密码错误" }
        // After a refused login, the progress dialog must be gone.
        assertFalse(dialog().isShowing)
        assertFalse(LoginUtils.isLogin())
    }

    @Test
    fun answer401LogsOutAndBringsBackLogin() {
        // The token is ended on the server while the app still holds it. The splash therefore
        // opens main, and main's first request is refused, which must send the app back to login.
        api("api/User/logout", "token" to loggedIn(1).token)
        val login = next<UserLoginActivity>(next<MainActivity>(open<SplashActivity>()))
        // FLAG_ACTIVITY_CLEAR_TASK drops main from the back stack, so Back can't return to it.
        assertTrue(login.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(LoginUtils.isLogin())
    }
}
