/*
 * Tests paying the deposit from the mine page. With Alipay unavailable, paying creates a trade but
 * leaves the deposit unpaid. Paying by WeChat is then completed by feeding WXPayEntryActivity a
 * success response for the latest trade. ApiServer.lastTradeNo shows whether a new trade was
 * created on each attempt, and the re-opened screen must report the deposit as paid.
 */
package com.js.banggong.ui.main.mine.deposit

import android.view.View
import android.widget.TextView
import apiserver.ApiServer
import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import com.js.banggong.ui.main.mine.deposit.suggest.SuggestDeActivity
import com.js.banggong.wxapi.WXPayEntryActivity
import com.js.banggong.wxapi.fromWechat
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DepositActivityTest : MineTest() {

    @Test
    fun depositPaidByWechatShowsAsPaid() {
        minePage(1)
        val deposit = enter<DepositActivity>(R.id.ll_wdyj)
        waitFor { deposit.findViewById<TextView>(R.id.tv_deposit).text == "500.00" }
        assertEquals("押金金额(未缴纳)", deposit.findViewById<TextView>(R.id.tv_deposit_status).text)
        assertEquals("押金说明缴纳保证金可提升店铺信誉，让工人更放心。", deposit.findViewById<TextView>(R.id.tv_deposit_desc).text)

        // Alipay first: its SDK, without the Alipay app, fails and the deposit stays unpaid
        var before = ApiServer.lastTradeNo()
        click(deposit.findViewById(R.id.tv_submit))
        val alipay = dialog()
        assertTrue(texts(alipay.window!!.decorView).contains("¥500.00"))
        click(alipay.findViewById(R.id.tv_submit))
        // A new trade number shows that the order was created; the toast reports the payment
        // failure.
        waitFor { ApiServer.lastTradeNo() != before && toast() != null }
        assertNull(shadowOf(deposit).nextStartedActivity)
        // Nothing was started, and the pay button still shows, so the deposit stays unpaid.
        assertTrue(deposit.findViewById<View>(R.id.tv_submit).isShown)

        before = ApiServer.lastTradeNo()
        click(deposit.findViewById(R.id.tv_submit))
        val wechat = dialog()
        click(wechat.findViewById(R.id.ll_weixin))
        click(wechat.findViewById(R.id.tv_submit))
        waitFor { ApiServer.lastTradeNo() != before }
        notifyPaid()
        // Plays WeChat's return: error code 0 for the trade just created.
        open<WXPayEntryActivity>(fromWechat(PayResp().also { it.errCode = 0; it.prepayId = ApiServer.lastTradeNo() }))
        // Success opens SuggestDeActivity and closes the deposit screen.
        val success = next<SuggestDeActivity>(deposit)
        assertEquals("缴纳成功", success.findViewById<TextView>(R.id.tv_title).text)
        assertTrue(deposit.isFinishing)

        click(main.findViewById(R.id.ll_wdyj))
        val again = next<DepositActivity>(main)
        waitFor { again.findViewById<TextView>(R.id.tv_deposit_status).text == "押金金额(已缴纳)" }
        // Once paid, the pay button is gone.
        assertEquals(View.GONE, again.findViewById<View>(R.id.tv_submit).visibility)
    }
}
