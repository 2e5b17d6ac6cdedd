/*
 * Checks the worker's side of finishing an order. finish logs in a worker, takes the order whose
 * id release returns for the name through the API, opens the worker's order list and enters the
 * completion screen from that row's first button. submit fills both fields and submits. One test
 * scores 3, submits, and checks the toast, the row's buttons and the employer's comment. The other
 * checks the empty-field toasts and the refusal once the employer has asked to cancel.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.js.banggong.R
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.WorkerSide
import com.js.banggong.ui.main.index.IndexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CompletedActivityWorkerTest : WorkerSide() {

    private lateinit var main: MainActivity
    private lateinit var orders: RecyclerView

    /** An order the worker took, finished from its 确认完成 button in the orders list. */
    private fun finish(name: String): CompletedActivity {
        val worker = loggedIn(1)
        val id = release(name)
        api("api/Task/order_receiving", "token" to worker.token, "id" to id)
        main = workerTab<IndexFragment>().first
        orders = orderList(main, "全部")
        // Waiting for this name at the top of the list means the new order has loaded before its
        // row is used.
        waitFor { orderNames(orders).firstOrNull() == name }
        click(row(orders, name).findViewById(R.id.tv_btn_1))
        return next<CompletedActivity>(main)
    }

    private fun submit(completed: CompletedActivity, desc: String, content: String) {
        completed.findViewById<EditText>(R.id.et_desc).setText(desc)
        completed.findViewById<EditText>(R.id.et_content).setText(content)
        click(completed.findViewById(R.id.tv_submit))
    }

    @Test
    fun finishingAnOrderScoresCommentsAndRefreshesTheLists() {
        // The last eight digits of a new mobile number make each order name unique, so row() finds
        // the right row in the shared list.
        val tag = newMobile().takeLast(8)
        val completed = finish("终$tag")
        assertEquals("评价此单", completed.findViewById<TextView>(R.id.tv_str).text)
        // The third star sets the score, shown as 3分 and read back later as score 3 in the
        // employer's comment.
        click(completed.findViewById(R.id.iv_3))
        assertEquals("3分", completed.findViewById<TextView>(R.id.tv_score).text)

        submit(completed, "按时完成", "雇主很好")
        waitFor { completed.isFinishing }
        assertTrue(ShadowToast.showedToast("已确认完成，等待雇主确认"))
        // After submitting, the row's buttons are reduced to 联系电话.
        waitFor { texts(row(orders, "终$tag").findViewById(R.id.ll_btn)) == listOf("联系电话") }

        // part 2 reads the employer's comments, and entry 0 is the one just written.
        val comment = api("api/User/get_comment_list", "token" to employer.token, "part" to 2)["data"].asJsonArray[0].asJsonObject
        assertEquals(3, comment["score"].asInt)
        assertEquals("雇主很好", comment["content"].asString)
    }

    @Test
    fun emptyFieldsAndACancellationRequestedMeanwhileKeepTheOrderOpen() {
        val tag = newMobile().takeLast(8)
        val completed = finish("拒$tag")
        submit(completed, "", "")
        // Each empty-field toast equals that field's hint, so the hints also serve as the
        // messages.
        assertEquals(completed.findViewById<EditText>(R.id.et_desc).hint.toString(), toast())
        submit(completed, "按时完成", "")
        assertEquals(completed.findViewById<EditText>(R.id.et_content).hint.toString(), toast())

        // The employer's cancel request, made through the API while the screen is open, makes the
        // next submit fail with 雇主已申请取消该订单; the screen stays open and no comment is stored.
        api("api/Order/user_cancel_order", "token" to employer.token, "id" to completed.id)
        submit(completed, "按时完成", "好")
        waitFor { toast() == "雇主已申请取消该订单" }
        assertFalse(completed.isFinishing)
        assertTrue(api("api/User/get_comment_list", "token" to employer.token, "part" to 2)["data"].asJsonArray.isEmpty)
    }
}
