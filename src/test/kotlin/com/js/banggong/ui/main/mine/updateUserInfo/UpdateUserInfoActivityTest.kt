/*
 * Edits the profile. A nickname of one space is refused. Then a picked avatar, a new nickname and
 * the female gender are saved. The mine page, the server's user centre, the stored login info and
 * the avatar file downloaded from its URL must all agree with what was chosen.
 */
package com.js.banggong.ui.main.mine.updateUserInfo

import android.view.ViewGroup
import android.widget.NumberPicker
import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import com.js.banggong.util.LoginUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class UpdateUserInfoActivityTest : MineTest() {

    @Test
    fun newAvatarNicknameAndGenderReachTheMinePage() {
        val user = minePage(1)
        val edit = enter<UpdateUserInfoActivity>(R.id.rl_head)
        assertEquals(user.username, edit.text(R.id.et_nickname))
        // A nickname of a single space is refused just like an empty one.
        edit.type(R.id.et_nickname, " ")
        edit.tap(R.id.tv_submit)
        assertEquals("请输入用户名", toast())

        val picture = pick(edit, R.id.iv_avatar)
        edit.type(R.id.et_nickname, "新昵称")
        edit.tap(R.id.tv_gender)
        // The gender picker is reached by child position: child 1 of its root is the wheel, and
        // child 2 of the root's first child closes it with the chosen value. Any change to that
        // layout breaks these indexes.
        val picker = dialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (picker.getChildAt(1) as NumberPicker).value = 1
        click((picker.getChildAt(0) as ViewGroup).getChildAt(2))
        assertEquals("女", edit.text(R.id.tv_gender))
        edit.tap(R.id.tv_submit)
        waitFor { edit.isFinishing }
        assertEquals("资料已保存", toast())

        back(main, edit)
        waitFor { text(R.id.tv_username) == "新昵称" }
        val saved = api("api/User/get_user_center", "token" to user.token)["data"].asJsonObject
        // Wheel value 1 shows 女 on screen, but the server stores gender 2.
        assertEquals(2, saved["gender"].asInt)
        assertEquals(saved["avatar"].asString, LoginUtils.getUserInfo()!!.avatar)
        // Downloading the saved avatar URL and comparing its bytes with the picked picture shows
        // the upload was stored unchanged.
        OkHttpClient().newCall(Request.Builder().url(saved["avatar"].asString).build()).execute().use {
            assertArrayEquals(picture, it.body()!!.bytes())
        }
    }
}
