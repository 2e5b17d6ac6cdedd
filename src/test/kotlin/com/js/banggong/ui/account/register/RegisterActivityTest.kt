/*
 * Registration driven from the login screen. sendCode opens registration for a fresh mobile and
 * waits until the code request is answered. submit enters a code, matching passwords and the
 * agreement tick, then taps submit. A correct code saves the new user, closes registration and
 * moves on to the role choice. A wrong code shows the server's message and leaves the screen open.
 */
package com.js.banggong.ui.account.register

import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.login.loginScreen
import com.js.banggong.ui.account.role.RoleActivity
import com.js.banggong.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RegisterActivityTest : AppTest() {

    /** From the login screen: 去注册, type a new mobile, tap 获取验证码; returns the screen and the mobile. */
    private fun sendCode(): Pair<RegisterActivity, String> {
        val login = loginScreen()
        click(login.findViewById(R.id.ll_register))
        val register = next<RegisterActivity>(login)
        val mobile = newMobile()
        register.findViewById<EditText>(R.id.et_mobile).setText(mobile)
        click(register.findViewById(R.id.tv_send))
        // The button shows a countdown only after the server has answered, so a code exists for
        // this mobile from here on.
        waitFor { register.findViewById<TextView>(R.id.tv_send).text.contains("秒") }
        return register to mobile
    }

    private fun submit(register: RegisterActivity, code: String) {
        register.findViewById<EditText>(R.id.et_code).setText(code)
        register.findViewById<EditText>(R.id.et_password).setText("123456")
        register.findViewById<EditText>(R.id.et_repassword).setText("123456")
        click(register.findViewById(R.id.iv_read))
        click(register.findViewById(R.id.tv_submit))
    }

    @Test
    fun registerWithTheCodeGoesOnToRole() {
        val (register, mobile) = sendCode()
        // !! fails the test at this point if no code was recorded for this mobile.
        submit(register, ApiServer.lastSmsCode(mobile)!!)
        next<RoleActivity>(register)
        assertEquals(mobile, LoginUtils.getUserInfo()!!.mobile)
        // Registration closes itself once it has started the role screen.
        assertTrue(register.isFinishing)
    }

    @Test
    fun wrongCodeIsRefusedWithTheServersMessage() {
        val (register, _) = sendCode()
        // A fixed code that the test expects the server to refuse for a newly sent code.
        submit(register, "0000")
        waitFor { toast() == "验证码错误" }
        assertFalse(register.isFinishing)
    }
}
