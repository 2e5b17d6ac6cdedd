/*
 * Checks the employer's confirm-completion screen. order logs in a new employer, funds and creates
 * a 50 task, and lets the shared worker take it. When done is set, the worker also confirms it
 * with score 5; order returns the id either way. The first test confirms through the orders list
 * with one of two pictures kept, and checks the list, the done tab and the worker's comment. The
 * second opens the screen directly on an order the worker has not finished and expects a refusal.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.userOrder.UserOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CompletedActivityTest : AppTest() {

    private val worker by lazy { account(1) }

    /** An order of a newly logged-in employer that the worker took (and finished, if [done]); its id. */
    private fun order(done: Boolean): Int {
        val employer = loggedIn(2)
        recharge(employer.token, 50)
        api("api/Order/create_task", "token" to employer.token, "task_name" to "搬柜子", "type_id" to 1,
            "total_amount" to 50, "start_time" to "2030/01/01 08:00", "end_time" to "2030/01/01 18:00", "pay_type" to 4)
        // The first entry of the order list is taken as the new order, since this employer has
        // only just been logged in.
        val id = api("api/Order/get_user_order_list", "token" to employer.token)["data"].asJsonArray[0].asJsonObject["id"].asInt
        api("api/Task/order_receiving", "token" to worker.token, "id" to id)
        // Only with done does the worker confirm, which is what lets the employer complete the
        // order.
        if (done) api("api/Task/confirm_order", "token" to worker.token, "id" to id, "score" to 5, "content" to "雇主爽快")
        return id
    }

    @Test
    fun confirmingAFinishedOrderCompletesItWithThePicturesKeptAndCommentsOnTheWorker() {
        order(true)
        val main = open<MainActivity>(Intent().putExtra("part", 2))
        click(main.findViewById(R.id.tab1))
        val orders = main.supportFragmentManager.fragments.filterIsInstance<UserOrderFragment>().single()
        val all = orders.fragments[0].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The list is ready once a row shows 确认完成, the button the worker's confirmation brings.
        waitFor { texts(all).contains("确认完成") }
        click(all.getChildAt(0).findViewById(R.id.tv_button_1))
        val completed = next<CompletedActivity>(main)
        assertEquals("评价工人", completed.findViewById<TextView>(R.id.tv_str).text.toString())
        completed.findViewById<EditText>(R.id.et_desc).setText("柜子已搬好")
        completed.findViewById<EditText>(R.id.et_content).setText("准时完工")
        val grid = completed.findViewById<RecyclerView>(R.id.recycler_view)
        pick(completed, grid, 1, 2)
        // Of pictures 1 and 2 the first is deleted, so only picture 2 stays, as checked below
        // through imageList's compressPath values.
        click(grid.getChildAt(0).findViewById(R.id.iv_delete))
        click(completed.findViewById(R.id.tv_submit))
        waitFor { toast() == "订单已完成" }
        assertTrue(completed.isFinishing)
        assertEquals(listOf(2), fetch(completed.imageList.map { it.compressPath }))
        // After completion the row shows 已完成 and no 确认完成 button is left.
        waitFor { texts(all).contains("已完成") && !texts(all).contains("确认完成") }
        click(orders.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.view)
        waitFor { texts(orders.fragments[2].requireView()).contains("搬柜子") }
        // part 1 reads the worker's comments, where the employer's 准时完工 must be the single entry.
        val comment = api("api/User/get_comment_list", "token" to worker.token, "part" to 1)["data"].asJsonArray.single().asJsonObject
        assertEquals("准时完工", comment["content"].asString)
    }

    @Test
    fun anUnfinishedOrderIsRefused() {
        // The screen is opened directly with the order id and type 0; as the worker has not
        // confirmed, the server answers 工人尚未完成工作 and the screen stays open.
        val completed = open<CompletedActivity>(Intent().putExtra("id", order(false)).putExtra("type", 0))
        completed.findViewById<EditText>(R.id.et_desc).setText("柜子已搬好")
        completed.findViewById<EditText>(R.id.et_content).setText("准时完工")
        click(completed.findViewById(R.id.tv_submit))
        waitFor { toast() == "工人尚未完成工作" }
        assertFalse(completed.isFinishing)
    }
}
