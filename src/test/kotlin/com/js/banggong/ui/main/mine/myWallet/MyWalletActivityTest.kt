/*
 * Tests the worker's wallet. The first test binds Alipay and withdraws earnings. The second has
 * withdrawal refuse bad input and a too-large amount, and shows that a commission withdrawal
 * lowers the commission but not the balance. The third checks that the account log pages and
 * colours income apart from spending. wallet opens MainActivity in part 1, waits for the mine
 * tab's user data, then taps the wallet entry. Each bound account is added in AddActivity and
 * handed back through back, so the withdrawal screen reloads it.
 */
package com.js.banggong.ui.main.mine.myWallet

import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.js.banggong.R
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.mine.MineTest
import com.js.banggong.ui.main.mine.myWallet.record.RecordActivity
import com.js.banggong.ui.main.mine.myWallet.withdrawal.WithdrawalActivity
import com.js.banggong.ui.main.mine.myWallet.withdrawal.add.AddActivity
import com.js.banggong.ui.main.mine.myWallet.withdrawal.success.SuccessWActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MyWalletActivityTest : MineTest() {

    private fun wallet(): MyWalletActivity {
        val main = open<MainActivity>(Intent().putExtra("part", 1))
        click(main.findViewById(R.id.tab2))
        // A non-empty username means the user centre has loaded, so the wallet entry will act.
        waitFor { main.findViewById<TextView>(R.id.tv_username).text.isNotEmpty() }
        click(main.findViewById(R.id.ll_wdqb))
        return next(main)
    }

    @Test
    fun workerBindsAlipayAndWithdrawsEarnings() {
        // Earnings go in before the wallet opens, so its first load shows them.
        earn(loggedIn(1).token, "120")
        val wallet = wallet()
        waitFor { wallet.text(R.id.tv_money) == "120.00" }
        assertEquals("120.00", wallet.text(R.id.tv_total_revenue))

        click(wallet.findViewById(R.id.ll_srtx))
        val withdrawal = next<WithdrawalActivity>(wallet)
        val money = withdrawal.findViewById<EditText>(R.id.et_money)
        // The withdrawal hint carries the withdrawable amount once loaded.
        waitFor { money.hint == "可提现金额¥120.00" }
        click(withdrawal.findViewById(R.id.tv_alipay_number))
        val add = next<AddActivity>(withdrawal)
        assertEquals("添加支付宝", add.text(R.id.tv_title))
        add.findViewById<EditText>(R.id.et_account_name).setText("张三")
        add.findViewById<EditText>(R.id.et_account_number).setText("zs@alipay.com")
        click(add.findViewById(R.id.tv_submit))
        waitFor { add.isFinishing }
        assertEquals("绑定成功", toast())
        back(withdrawal, add)
        // The bound account shows after the withdrawal screen reloads.
        waitFor { withdrawal.text(R.id.tv_alipay_number) == "zs@alipay.com" }

        money.setText("20")
        click(withdrawal.findViewById(R.id.tv_submit))
        next<SuccessWActivity>(withdrawal)
        back(wallet, withdrawal)
        // 120.00 less the 20 withdrawn leaves 100.00.
        waitFor { wallet.text(R.id.tv_money) == "100.00" }
    }

    @Test
    fun withdrawalRefusesEmptyUnboundAndMoreThanBalanceAndACommissionWithdrawalDebitsTheRevenue() {
        val worker = loggedIn(1)
        earn(worker.token, "50")
        // A worker invited by this one earns 50, which gives this one a commission of 5.00.
        earn(account(1, inviter = worker.invitation_code).token, "50")
        val wallet = wallet()
        // The withdrawal screen opened offline has no balance or accounts loaded.
        val unloaded = offline {
            click(wallet.findViewById(R.id.ll_srtx))
            next<WithdrawalActivity>(wallet)
        }
        unloaded.type(R.id.et_money, "10")
        for (id in listOf(R.id.tv_alipay_number, R.id.tv_card_number, R.id.tv_all, R.id.tv_submit)) unloaded.tap(id)
        // None of its taps starts a screen.
        assertNull(shadowOf(unloaded).nextStartedActivity)
        // Closed so that the next withdrawal screen is picked up fresh.
        unloaded.finish()

        click(wallet.findViewById(R.id.ll_srtx))
        val withdrawal = next<WithdrawalActivity>(wallet)
        val money = withdrawal.findViewById<EditText>(R.id.et_money)
        val submit = withdrawal.findViewById<TextView>(R.id.tv_submit)
        waitFor { money.hint == "可提现金额¥50.00" }
        click(submit)
        assertEquals("请输入提现金额", toast())
        money.setText(".")
        click(submit)
        // A lone point is refused as zero.
        assertEquals("请输入金额不能为0", toast())
        money.setText("10")
        click(submit)
        assertEquals("请绑定支付宝", toast())
        click(withdrawal.findViewById(R.id.ll_weixin))
        click(submit)
        // With ll_weixin chosen, a bank card is required instead of Alipay.
        assertEquals("请添加银行卡", toast())

        click(withdrawal.findViewById(R.id.tv_card_number))
        val add = next<AddActivity>(withdrawal)
        click(add.findViewById(R.id.tv_submit))
        assertEquals("请输入持卡人姓名", toast())
        add.findViewById<EditText>(R.id.et_account_name).setText("张三")
        click(add.findViewById(R.id.tv_submit))
        assertEquals("请输入银行卡账号", toast())
        add.findViewById<EditText>(R.id.et_account_number).setText("6222020000000000")
        click(add.findViewById(R.id.tv_submit))
        waitFor { add.isFinishing }
        back(withdrawal, add)
        waitFor { withdrawal.text(R.id.tv_card_number) == "6222020000000000" }
        money.setText("50.01")
        click(submit)
        // 50.01 is one cent above the 50.00 balance; the server refuses it.
        waitFor { toast() == "可提现余额不足" }

        click(wallet.findViewById(R.id.ll_yjtx))
        val invitation = next<WithdrawalActivity>(wallet)
        // The commission entry opens the same screen, with the 5.00 commission as its limit.
        waitFor { invitation.findViewById<EditText>(R.id.et_money).hint == "可提现金额¥5.00" }
        invitation.findViewById<EditText>(R.id.et_money).setText("1")
        click(invitation.findViewById(R.id.ll_weixin))
        // Waits for the card bound above to load.
        waitFor { invitation.findViewById<TextView>(R.id.tv_card_number).text.isNotEmpty() }
        click(invitation.findViewById(R.id.tv_submit))
        next<SuccessWActivity>(invitation)
        back(wallet, invitation)
        click(wallet.findViewById(R.id.ll_yjtx))
        val again = next<WithdrawalActivity>(wallet)
        // 5.00 less 1 leaves 4.00.
        waitFor { again.findViewById<EditText>(R.id.et_money).hint == "可提现金额¥4.00" }
        // The commission withdrawal leaves the 50.00 balance untouched.
        assertEquals("50.00", wallet.text(R.id.tv_money))
    }

    @Test
    fun accountLogPagesAndTellsIncomeFromSpending() {
        val worker = loggedIn(1).token
        earn(worker, "120")
        api("api/User/create_account", "token" to worker, "type" to 1, "account_name" to "张三", "account_number" to "zs@alipay.com")
        // Ten withdrawals of 1 plus the earning give eleven log entries.
        repeat(10) {
            api("api/User/withdrawal", "token" to worker, "type" to 1, "account_name" to "张三",
                "account_number" to "zs@alipay.com", "money" to 1, "cate" to 1)
        }
        val wallet = wallet()
        click(wallet.findViewById(R.id.ll_jyjl))
        val record = next<RecordActivity>(wallet)
        val list = record.findViewById<RecyclerView>(R.id.recycler_view)
        // The first page holds ten entries.
        waitFor { list.adapter!!.itemCount == 10 }
        val refresh = record.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        pullOffline(refresh, more = true)
        // The eleventh, the earning, is oldest and comes on the second page.
        refresh.autoLoadMore()
        waitFor { list.adapter!!.itemCount == 11 }
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_change_money)
        // A holder exists only for bound rows, so each position is scrolled to first.
        list.scrollToPosition(0)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("¥1.00", row(0).text)
        // Withdrawals show in #333333.
        assertEquals(Color.parseColor("#333333"), row(0).currentTextColor)
        list.scrollToPosition(10)
        waitFor { list.findViewHolderForAdapterPosition(10) != null }
        assertEquals("¥120.00", row(10).text)
        // Income shows in #FBC000.
        assertEquals(Color.parseColor("#FBC000"), row(10).currentTextColor)
    }
}
