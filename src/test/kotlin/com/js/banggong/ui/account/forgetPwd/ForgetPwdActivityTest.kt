/*
 * Walks through a password reset as a user would. A worker account opens the reset screen from
 * login, requests a code and enters it, then sets and confirms a new password. Back on the same
 * login screen, the old password is refused and no session is saved; the new one opens the main
 * screen.
 */
package com.js.banggong.ui.account.forgetPwd

import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.login.logIn
import com.js.banggong.ui.account.login.loginScreen
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.util.LoginUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ForgetPwdActivityTest : AppTest() {

    @Test
    fun resetPasswordThenOnlyTheNewOneLogsIn() {
        val mobile = account(1).mobile
        val login = loginScreen()
        click(login.findViewById(R.id.tv_forgetpwd))
        val reset = next<ForgetPwdActivity>(login)
        reset.findViewById<EditText>(R.id.et_mobile).setText(mobile)
        click(reset.findViewById(R.id.tv_send))
        // The countdown text appears once the code request has been answered, so lastSmsCode can
        // find the code after this.
        waitFor { reset.findViewById<TextView>(R.id.tv_send).text.contains("秒") }
        reset.findViewById<EditText>(R.id.et_code).setText(ApiServer.lastSmsCode(mobile))
        reset.findViewById<EditText>(R.id.et_password).setText("654321")
        reset.findViewById<EditText>(R.id.et_repassword).setText("654321")
        click(reset.findViewById(R.id.tv_submit))
        waitFor { reset.isFinishing }
        logIn(login, mobile, "123456")
        // The refusal comes over the network, so the test polls for the toast instead of reading
        // it right away.
        waitFor { toast() == "密码错误" }
        assertFalse(LoginUtils.isLogin())
        // The agreement stays ticked from the first attempt, so it isn't tapped again.
        logIn(login, mobile, "654321", tick = false)
        next<MainActivity>(login)
        assertTrue(LoginUtils.isLogin())
    }
}
