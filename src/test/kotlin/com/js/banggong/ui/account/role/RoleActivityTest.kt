/*
 * Role choice for an account without one. Submitting with nothing selected is refused. A submit
 * that fails for lack of network only closes its dialog. A retry opens the employer's main screen
 * and stores part 2 on the server.
 */
package com.js.banggong.ui.account.role

import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.login.assertMain
import com.js.banggong.ui.account.login.logIn
import com.js.banggong.ui.account.login.loginScreen
import org.junit.Assert.assertEquals
import org.junit.Test

class RoleActivityTest : AppTest() {

    @Test
    fun choosingARoleOpensMainWithItsTabs() {
        val mobile = account(0).mobile
        val login = loginScreen()
        logIn(login, mobile, "123456")
        val role = next<RoleActivity>(login)
        click(role.findViewById(R.id.tv_submit))
        assertEquals("请选择身份", toast())
        click(role.findViewById(R.id.ll_2))
        // The first real submit fails with a connection error. The test waits for its dialog to
        // close and then submits again online.
        offline { click(role.findViewById(R.id.tv_submit)) }
        waitFor { !dialog().isShowing }
        click(role.findViewById(R.id.tv_submit))
        assertMain(next(role), 2)
        // A fresh server login confirms that the role was saved there, not just in the app's local
        // user info.
        assertEquals(2, api("api/User/login", "account" to mobile, "password" to "123456")["data"].asJsonObject["part"].asInt)
    }
}
