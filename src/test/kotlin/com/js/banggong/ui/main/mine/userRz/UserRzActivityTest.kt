/*
 * Checks identity verification. Each submit names the next missing field in a fixed order: real
 * name, ID number, then the front, back and hand-held photos. Once all are given, the screen
 * closes and the mine page shows 认证中. Tapping the entry again then starts no activity.
 */
package com.js.banggong.ui.main.mine.userRz

import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UserRzActivityTest : MineTest() {

    @Test
    fun eachMissingFieldIsNamedThenSubmittingMakesItPending() {
        minePage(1)
        val rz = enter<UserRzActivity>(R.id.ll_smrz)
        // refused taps submit and expects the given toast, so each call checks one step of the
        // validation order.
        fun refused(message: String) {
            rz.tap(R.id.tv_submit)
            assertEquals(message, toast())
        }
        refused("请输入真实姓名")
        rz.type(R.id.et_real_name, "张三")
        refused("请输入身份证号")
        rz.type(R.id.et_idcard_num, "110101199001011234")
        refused("请选择身份证正面照")
        pick(rz, R.id.ll_idcard_front)
        refused("请选择身份证反面照")
        pick(rz, R.id.ll_idcard_back)
        refused("请选择手持身份证照片")
        pick(rz, R.id.ll_hand_held_idcard)

        rz.tap(R.id.tv_submit)
        waitFor { rz.isFinishing }
        assertEquals("提交成功，请等待审核", toast())
        back(main, rz)
        waitFor { text(R.id.tv_auth_status) == "认证中" }
        click(view(R.id.ll_smrz))
        // While verification is pending, a second tap on the entry opens nothing.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
