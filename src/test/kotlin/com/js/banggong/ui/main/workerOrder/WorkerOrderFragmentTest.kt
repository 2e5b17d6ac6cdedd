/*
 * Drives the worker's order screens end to end through the app's API. Three tasks are released,
 * and the logged-in worker takes each one. One stays in progress, the employer asks to cancel a
 * second, and both sides confirm the third. The test then checks each order tab's rows and their
 * state buttons, agreeing to the cancel through a confirm dialog, and the detail screen's call
 * error when it is opened offline. Last, it checks that both call controls on the detail screen
 * dial the employer's number.
 */
package com.js.banggong.ui.main.workerOrder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.ui.main.WorkerSide
import com.js.banggong.ui.main.index.IndexFragment
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.detail.WorkOrderDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WorkerOrderFragmentTest : WorkerSide() {

    @Test
    fun ordersByStateWithTheirButtonsAgreeingToCancelAndDetailThatDials() {
        val worker = loggedIn(1)
        // Every task name carries this tag, so this run's rows can be told apart from any other
        // orders in the same lists.
        val tag = newMobile().takeLast(8)
        // Releases a task under the given name, has the worker take it through order_receiving,
        // and returns the id that release gave.
        fun take(name: String) = release(name).also { api("api/Task/order_receiving", "token" to worker.token, "id" to it) }
        take("进$tag")
        val cancel = take("消$tag")
        val done = take("完$tag")
        // The employer's cancel request leaves this order waiting for the worker to agree, which
        // is why its row later offers 同意取消.
        api("api/Order/user_cancel_order", "token" to employer.token, "id" to cancel)
        // Completion needs the worker's confirm_order and then the employer's user_confirm_order;
        // the test expects the order in 已完成 only after both.
        api("api/Task/confirm_order", "token" to worker.token, "id" to done, "score" to 5, "content" to "好")
        api("api/Order/user_confirm_order", "token" to employer.token, "id" to done, "score" to 5, "content" to "好")
        // main is used both to look up each tab's list and as the activity that the detail screen
        // is started from.
        val main = workerTab<IndexFragment>().first

        val all = orderList(main, "全部")
        // The orders were taken as 进, 消, 完, so newest-first order puts them on top as 完, 消, 进.
        waitFor { orderNames(all).take(3) == listOf("完$tag", "消$tag", "进$tag") }
        // The cast assumes the list sits exactly two levels inside a SmartRefreshLayout; a change
        // to the layout makes it throw ClassCastException.
        pullOffline(all.parent.parent as SmartRefreshLayout)
        fun buttons(name: String, list: androidx.recyclerview.widget.RecyclerView = all) =
            texts(row(list, name).findViewById(R.id.ll_btn))
        // assertEquals compares lists, so the order of the buttons in the bar matters as well as
        // which buttons are present.
        assertEquals(listOf("确认完成", "联系电话"), buttons("进$tag"))
        assertEquals(listOf("联系电话", "同意取消"), buttons("消$tag"))
        assertEquals(listOf("联系电话"), buttons("完$tag"))
        assertTrue(texts(row(all, "完$tag")).contains("已完成"))

        val going = orderList(main, "进行中")
        waitFor { orderNames(going).containsAll(listOf("进$tag", "消$tag")) }
        // The 进行中 tab holds the cancel-requested order as well as the one in progress, but never
        // the completed one.
        assertFalse(orderNames(going).contains("完$tag"))
        val finished = orderList(main, "已完成")
        waitFor { orderNames(finished).firstOrNull() == "完$tag" }

        click(row(going, "消$tag").findViewById(R.id.tv_btn_2))
        val confirm = dialog()
        assertTrue(texts(confirm.window!!.decorView).contains("确认同意取消该订单？"))
        click(confirm.findViewById(R.id.tv_confirm))
        waitFor { toast() == "已同意取消订单" }
        // After the worker agrees, the order leaves 进行中, heads 已取消, and shows an empty button bar
        // there.
        waitFor { !orderNames(going).contains("消$tag") }
        val cancelled = orderList(main, "已取消")
        waitFor { orderNames(cancelled).firstOrNull() == "消$tag" }
        assertEquals(listOf<String>(), buttons("消$tag", cancelled))

        // The completed order's detail is opened inside offline, so tapping the call icon shows
        // 获取电话异常 instead of the dial prompt.
        val unloaded = offline { open<WorkOrderDetailActivity>(Intent().putExtra("id", done)) }
        click(unloaded.findViewById(R.id.iv_call))
        assertEquals("获取电话异常", toast())

        click(row(going, "进$tag"))
        val detail = next<WorkOrderDetailActivity>(main)
        waitFor { detail.findViewById<TextView>(R.id.tv_task_name).text == "进$tag" }
        assertTrue(texts(detail.window.decorView).containsAll(listOf("进行中", "进$tag 说明", employer.username, "确认完成", "联系电话")))
        // INVISIBLE rather than GONE keeps the third button's space in the bar while hiding it for
        // an in-progress order.
        assertEquals(View.INVISIBLE, detail.findViewById<View>(R.id.tv_btn_3).visibility)
        for (call in listOf(R.id.tv_btn_2, R.id.iv_call)) {
            click(detail.findViewById(call))
            val ask = dialog()
            assertEquals(employer.mobile, ask.findViewById<TextView>(R.id.tv_phone).text.toString())
            click(ask.findViewById(R.id.tv_confirm))
            // nextStartedActivity takes one started intent at a time, so each pass of the loop
            // checks the dial that its own confirm began; ACTION_DIAL only opens the dialer with
            // the number filled in.
            val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:${employer.mobile}", dial.dataString)
        }
    }
}
