/*
 * Tests password change from the settings screen. A wrong old password is refused by the server,
 * and a mismatched repeat is refused on the spot. The final change is then checked by logging in
 * through the API with the old and the new password.
 */
package com.js.banggong.ui.main.mine.changePwd

import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import com.js.banggong.ui.main.mine.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ChangePwdActivityTest : MineTest() {

    @Test
    fun wrongOldOrMismatchRefusedThenTheNewPasswordLogsIn() {
        val user = minePage(1)
        val settings = enter<SettingActivity>(R.id.ll_setting)
        settings.tap(R.id.ll_xgmm)
        val change = next<ChangePwdActivity>(settings)
        fun submit(old: String, new: String, again: String) {
            change.type(R.id.et_old_pwd, old)
            change.type(R.id.et_pwd, new)
            change.type(R.id.et_pwd_2, again)
            change.tap(R.id.tv_submit)
        }
        submit("000000", "654321", "654321")
        // The old password is checked by the server, so its toast is awaited.
        waitFor { toast() == "原密码错误" }
        submit("123456", "654321", "654322")
        // The repeat mismatch is caught before any request, so the toast is already there.
        assertEquals("两次密码不一致，请重新输入！", toast())
        assertFalse(change.isFinishing)

        submit("123456", "654321", "654321")
        waitFor { change.isFinishing }
        assertEquals("密码已修改", toast())
        // Reads only the message of the login answer.
        fun login(password: String) = api("api/User/login", "account" to user.mobile, "password" to password)["msg"].asString
        assertEquals("密码错误", login("123456"))
        assertEquals("登录成功", login("654321"))
    }
}
