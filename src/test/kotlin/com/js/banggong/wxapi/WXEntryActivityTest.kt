/*
 * Hands WXEntryActivity the answers that WeChat sends back, built by fromWechat. A share answer
 * and each login outcome are expected to close the activity. Denied and cancelled logins show
 * their toasts, and the share and successful login must leave no handleIntent failure in the SDK's
 * log.
 */
package com.js.banggong.wxapi

import com.js.banggong.AppTest
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class WXEntryActivityTest : AppTest() {

    /**
     * Builds a login answer with the given error code and a fixed auth code, then opens the entry
     * activity with it.
     */
    private fun login(errCode: Int) =
        open<WXEntryActivity>(fromWechat(SendAuth.Resp().also { it.errCode = errCode; it.code = "wx-auth-code" }))

    /** WeChat's SDK catches what the entry activity throws while handling an answer, and logs it. */
    private fun sdkFailures() = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").filter { it.msg.startsWith("handleIntent fail") }

    @Test
    fun answersShareAndLoginResponses() {
        assertTrue(open<WXEntryActivity>(fromWechat(SendMessageToWX.Resp().also { it.errCode = BaseResp.ErrCode.ERR_OK })).isFinishing)
        // An empty list shows that handling the share answer raised nothing inside the SDK's
        // handler.
        assertEquals(emptyList<Any>(), sdkFailures())

        assertTrue(login(BaseResp.ErrCode.ERR_AUTH_DENIED).isFinishing)
        assertEquals("用户拒绝授权登录", toast())
        assertTrue(login(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing)
        assertEquals("用户取消授权登录", toast())
        // No screen is checked for a successful login; the test only requires that handling its
        // auth code threw nothing.
        login(BaseResp.ErrCode.ERR_OK)
        assertEquals(emptyList<Any>(), sdkFailures())
    }
}
