/*
 * Covers the employer's order tabs and order detail, using the worker-side fixture. task creates a
 * task through the API with pay_type 4 and returns the order id found at the top of the employer's
 * order list. openOrders recharges the employer with 100 so tasks can be paid. list opens
 * MainActivity once and then only switches order tabs, and confirmDial checks the call dialog and
 * the dial intent. The tests check which buttons each order state shows and that cancelling a
 * waiting order refunds its 50. They also check that the detail screen shows a taken order and
 * turns cancelling into a request awaiting the worker.
 */
package com.js.banggong.ui.main.userOrder

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.js.banggong.R
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.WorkerSide
import com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.UserOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The 1200dp screen height lets more list rows be laid out at once.
 */
@Config(qualifiers = "h1200dp")
class UserOrderFragmentTest : WorkerSide() {

    private lateinit var main: MainActivity
    private lateinit var orders: UserOrderFragment
    /**
     * Lazy, so account(1) runs only when the worker is first used.
     */
    private val worker by lazy { account(1) }

    /** A task the logged-in employer released and paid from the balance; its order id. */
    private fun task(employer: UserInfoBean, name: String): Int {
        api("api/Order/create_task", "token" to employer.token, "task_name" to name, "task_desc" to "三楼搬到一楼",
            "type_id" to 1, "total_amount" to 50, "start_time" to "2030/01/01 08:00", "end_time" to "2030/01/01 18:00",
            "location" to "浙江省杭州市西湖区", "address" to "文三路1号", "remark" to "自带工具", "pay_type" to 4)
        // The id is taken from element 0 of the employer's order list, where the task just created
        // is expected.
        return api("api/Order/get_user_order_list", "token" to employer.token)["data"].asJsonArray[0].asJsonObject["id"].asInt
    }

    private fun openOrders(): UserInfoBean = loggedIn(2).also {
        // 100 covers two 50 tasks; once the waiting one is cancelled and refunded, 50.00 remains.
        recharge(it.token, 100)
    }

    /** The employer's orders tab of MainActivity, on order tab [tab] (0 all, 1 in progress, 2 done, 3 cancelled). */
    private fun list(tab: Int): RecyclerView {
        // main is opened only on the first call; later calls reuse it and only switch tabs.
        if (!::main.isInitialized) {
            main = open(Intent().putExtra("part", 2))
            click(main.findViewById(R.id.tab1))
            orders = main.supportFragmentManager.fragments.filterIsInstance<UserOrderFragment>().single()
        }
        click(orders.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.view)
        // The list is read from the child fragment at the same index as the tab.
        return orders.fragments[tab].requireView().findViewById(R.id.recycler_view)
    }

    private fun confirmDial(mobile: String) {
        assertTrue(texts(dialog().window!!.decorView).contains(mobile))
        click(dialog().findViewById(R.id.tv_confirm))
        // The dial intent is read from the application's shadow and must be ACTION_DIAL with a
        // tel: URI of the number shown in the dialog.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:$mobile"), dial.data)
    }

    @Test
    fun ordersShowByTabAndAWaitingOrderIsCancelled() {
        val employer = openOrders()
        task(employer, "等人接的活")
        // The worker takes only the second task, so the two orders end up in different states: in
        // progress and waiting.
        api("api/Task/order_receiving", "token" to worker.token, "id" to task(employer, "有人接的活"))
        val all = list(0)
        val taken = texts(row(all, "有人接的活"))
        assertTrue(taken.containsAll(listOf(worker.username, "进行中", "取消订单", "联系电话")))
        val waiting = texts(row(all, "等人接的活"))
        // A waiting order offers cancelling but no phone button, as no worker has taken it.
        assertTrue(waiting.containsAll(listOf("等待接单", "取消订单")) && "联系电话" !in waiting)
        // Both orders appear on tab 1, so that tab holds the waiting order as well as the taken
        // one.
        row(list(1), "等人接的活")
        row(list(1), "有人接的活")
        click(row(list(0), "有人接的活").findViewById(R.id.tv_button_2))
        confirmDial(worker.mobile)
        click(row(all, "等人接的活").findViewById(R.id.tv_button_1))
        assertTrue(texts(dialog().window!!.decorView).contains("确认取消该订单？"))
        click(dialog().findViewById(R.id.tv_confirm))
        // Cancelling a waiting order refunds its 50 to the employer's balance.
        waitFor { toast() == "订单已取消，报酬已退回余额" }
        val cancelled = list(3)
        assertFalse(texts(row(cancelled, "等人接的活")).contains("取消订单"))
        // The cancelled tab holds only the cancelled order, and that order no longer offers
        // cancelling.
        assertFalse(texts(cancelled).contains("有人接的活"))
        assertEquals("50.00", api("api/Recharge/get_user_money", "token" to employer.token)["data"].asJsonObject["user_money"].asString)
    }

    @Test
    fun detailShowsTheOrderItsWorkerAndButtonsAndCallsTheWorker() {
        val employer = openOrders()
        api("api/Task/order_receiving", "token" to worker.token, "id" to task(employer, "有人接的活"))
        click(row(list(0), "有人接的活"))
        val detail = next<UserOrderDetailActivity>(main)
        // shown returns a view's text only when it is visible, otherwise null, so the list below
        // checks both the texts and which buttons are hidden.
        fun shown(id: Int) = detail.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
        waitFor { shown(R.id.tv_task_name) == "有人接的活" }
        assertEquals(listOf("浙江省杭州市西湖区文三路1号", worker.username, "进行中", "取消订单", "联系电话", null),
            listOf(R.id.tv_location, R.id.tv_username, R.id.tv_order_status, R.id.tv_btn_1, R.id.tv_btn_2, R.id.tv_btn_3).map(::shown))
        click(detail.findViewById(R.id.iv_call))
        confirmDial(worker.mobile)
        click(detail.findViewById(R.id.tv_btn_2))
        confirmDial(worker.mobile)
        click(detail.findViewById(R.id.tv_btn_1))
        click(dialog().findViewById(R.id.tv_confirm))
        // Cancelling a taken order only asks the worker, so the first button turns into 联系电话 and
        // the second is hidden.
        waitFor { toast() == "已申请取消，等待工人同意" && shown(R.id.tv_btn_1) == "联系电话" }
        assertEquals(null, shown(R.id.tv_btn_2))
    }
}
