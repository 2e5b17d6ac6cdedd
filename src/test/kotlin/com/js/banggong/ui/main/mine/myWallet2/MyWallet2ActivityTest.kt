/*
 * Drives the employer wallet through a recharge against the test ApiServer. The first test checks
 * the recharge form's validation and that an Alipay attempt without the app leaves the balance at
 * 0.00. Only after notifyPaid does the balance read 50.00, with a single recharge record in its
 * amount colour. The second test logs out while the wallet screen is opening and expects the late
 * balance answer to still show without logging back in. Both start from minePage(2), whose
 * returned token the direct api calls reuse.
 */
package com.js.banggong.ui.main.mine.myWallet2

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import com.js.banggong.ui.main.mine.myWallet2.recharge.RechargeActivity
import com.js.banggong.ui.main.mine.myWallet2.record.Record2Activity
import com.js.banggong.util.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

class MyWallet2ActivityTest : MineTest() {

    @Test
    fun employerRechargeByAlipayCountsOnlyOncePaid() {
        val boss = minePage(2).token
        val wallet = enter<MyWallet2Activity>(R.id.ll_wdqb)
        waitFor { wallet.findViewById<TextView>(R.id.tv_money).text == "0.00" }
        assertEquals("充值金额可用于支付发布工作的报酬。", wallet.findViewById<TextView>(R.id.tv_recharge_desc).text)

        click(wallet.findViewById(R.id.tv_chongzhi))
        val recharge = next<RechargeActivity>(wallet)
        val money = recharge.findViewById<EditText>(R.id.et_money)
        click(recharge.findViewById(R.id.tv_submit))
        assertEquals("请输入充值金额", toast())
        // A lone "." must give the same zero-amount toast as "0", so it is not taken as a valid
        // amount.
        for (zero in listOf("0", ".")) {
            money.setText(zero)
            click(recharge.findViewById(R.id.tv_submit))
            assertEquals("请输入金额不能为0", toast())
        }
        // The last trade number read before submitting lets the wait below tell when the new order
        // has reached the server.
        val before = ApiServer.lastTradeNo()
        money.setText("50")
        click(recharge.findViewById(R.id.tv_submit))
        // Alipay's SDK, without the Alipay app, answers with a failure: the order stays unpaid
        waitFor { ApiServer.lastTradeNo() != before && toast() != "请输入金额不能为0" }
        // The toast must not be the success message and the recharge screen stays open, while the
        // balance read straight from the server with the token is still 0.00.
        assertNotEquals("充值成功", toast())
        assertFalse(recharge.isFinishing)
        assertEquals("0.00", api("api/Recharge/get_user_money", "token" to boss)["data"].asJsonObject["user_money"].asString)

        // After notifyPaid the wallet is entered again from main so it loads the balance anew;
        // 50.00 shows that the one 50 order was counted once.
        notifyPaid()
        click(main.findViewById(R.id.ll_wdqb))
        val again = next<MyWallet2Activity>(main)
        waitFor { again.findViewById<TextView>(R.id.tv_money).text == "50.00" }
        click(again.findViewById(R.id.ll_jyjl))
        val record = next<Record2Activity>(again)
        val list = record.findViewById<RecyclerView>(R.id.recycler_view)
        // Waiting for the view holder as well as the count means row 0 is laid out before its
        // views are read.
        waitFor { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("充值", row.findViewById<TextView>(R.id.tv_change_type).text)
        assertEquals("¥50.00", row.findViewById<TextView>(R.id.tv_change_money).text)
        assertEquals(Color.parseColor("#FBC000"), row.findViewById<TextView>(R.id.tv_change_money).currentTextColor)
        pullOffline(record.findViewById(R.id.refresh_layout))
    }

    @Test
    fun aBalanceAnsweredAfterTheSessionEndedIsShownWithoutLoggingBackIn() {
        minePage(2)
        // Entering the wallet and logging out both run inside one block synchronized on
        // ApiServer's class; the checks below then expect 0.00 to appear while isLogin stays
        // false.
        val wallet = synchronized(ApiServer::class.java) { enter<MyWallet2Activity>(R.id.ll_wdqb).also { LoginUtils.logout() } }
        waitFor { wallet.findViewById<TextView>(R.id.tv_money).text == "0.00" }
        assertFalse(LoginUtils.isLogin())
    }
}
