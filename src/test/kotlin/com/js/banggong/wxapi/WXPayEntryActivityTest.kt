/*
 * Tests a WeChat-paid wallet recharge. fromWechat builds the answer intent that WeChat returns and
 * is shared with the login entry test. The test starts a recharge of 30 paid by WeChat and waits
 * for the server to record a new trade. It then sends the pay entry activity a cancelled PayResp
 * and a successful one, both carrying that trade number as prepayId. It checks the toasts, whether
 * the recharge screen closes, and that the wallet shows 30.00 once the result is passed back.
 */
package com.js.banggong.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import com.js.banggong.ui.main.mine.myWallet2.MyWallet2Activity
import com.js.banggong.ui.main.mine.myWallet2.recharge.RechargeActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.tencent.mm.opensdk.channel.a.a as MMessageChecksum

/** The intent WeChat's app sends back with [resp]: the extras its SDK channel (MMessageActV2) writes and IWXAPI.handleIntent checks. */
internal fun fromWechat(resp: BaseResp): Intent {
    // The content and SDK version sit in locals because the checksum extra is computed over the
    // same values that go into the other extras, so they must change together.
    val content = "weixin://sendresp?appid=wx0000000000000000"
    val sdkVersion = 638058496
    // toBundle writes the answer's own fields, such as errCode and prepayId, into the extras ahead
    // of the channel extras.
    return Intent().putExtras(Bundle().also { resp.toBundle(it) })
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", sdkVersion)
        .putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_checksum", MMessageChecksum.a(content, sdkVersion, "com.tencent.mm"))
}

class WXPayEntryActivityTest : MineTest() {

    /**
     * prepayId is read at each call, so it always names the most recently created trade.
     */
    private fun wechatPays(errCode: Int) =
        open<WXPayEntryActivity>(fromWechat(PayResp().also { it.errCode = errCode; it.prepayId = ApiServer.lastTradeNo() }))

    @Test
    fun wechatResultCompletesOrCancelsRecharge() {
        minePage(2)
        val wallet = enter<MyWallet2Activity>(R.id.ll_wdqb)
        click(wallet.findViewById(R.id.tv_chongzhi))
        val recharge = next<RechargeActivity>(wallet)
        // The trade number is saved beforehand so that the wait below ends only once submitting
        // has created a new trade.
        val before = ApiServer.lastTradeNo()
        recharge.findViewById<EditText>(R.id.et_money).setText("30")
        click(recharge.findViewById(R.id.ll_weixin))
        click(recharge.findViewById(R.id.tv_submit))
        waitFor { ApiServer.lastTradeNo() != before }

        // A cancelled payment closes the pay entry activity but keeps the recharge screen open.
        assertTrue(wechatPays(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing)
        assertEquals("取消支付", toast())
        assertFalse(recharge.isFinishing)

        notifyPaid()
        wechatPays(BaseResp.ErrCode.ERR_OK)
        assertEquals("充值成功", toast())
        assertTrue(recharge.isFinishing)
        // Robolectric does not pass activity results back by itself, so the recharge screen's
        // result code is handed to the wallet by hand, which leads it to show the new balance.
        shadowOf(wallet).receiveResult(recharge.intent, shadowOf(recharge).resultCode, null)
        waitFor { wallet.findViewById<TextView>(R.id.tv_money).text == "30.00" }
    }
}
