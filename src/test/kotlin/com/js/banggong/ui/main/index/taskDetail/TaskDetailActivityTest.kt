/*
 * Tests the task detail screen reached from the hall. In the first test, a worker takes a task; it
 * leaves the hall and shows among the worker's orders, with the detail screen giving way to
 * TaskOrdersActivity. In the second, the task is taken through the API by another account while
 * its detail is open, and taking it is then refused. Each test releases its tasks to the server
 * and opens the hall with workerTab. It then reaches the detail by tapping a row and picking up
 * the activity that was started.
 */
package com.js.banggong.ui.main.index.taskDetail

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.js.banggong.R
import com.js.banggong.ui.main.WorkerSide
import com.js.banggong.ui.main.index.IndexFragment
import com.js.banggong.ui.main.index.TaskAdapter
import com.js.banggong.ui.main.index.taskDetail.takeOrders.TaskOrdersActivity
import com.lzy.ninegrid.NineGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TaskDetailActivityTest : WorkerSide() {

    @Test
    fun takingATaskFromTheHallRemovesThatTaskAndListsItAmongTheOrders() {
        loggedIn(1)
        val tag = newMobile().takeLast(8)
        // Image addresses on the test server's own port, so the detail's picture grid has real
        // URLs to load.
        val img = "http://127.0.0.1:${server.port()}/banggong/release/$tag"
        // Two comma-separated images become the two grid cells checked below.
        release("取$tag", img = "$img-1.jpg,$img-2.jpg")
        release("留$tag")
        val (main, hall) = workerTab<IndexFragment>()
        val list = hall.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        fun names() = (list.adapter as TaskAdapter).data.map { it.task_name }
        // Newest first: 留 was released after 取.
        waitFor { names().take(2) == listOf("留$tag", "取$tag") }

        click(row(list, "取$tag"))
        // next picks up the activity that MainActivity asked to start.
        val detail = next<TaskDetailActivity>(main)
        waitFor { detail.findViewById<TextView>(R.id.tv_task_name).text == "取$tag" }
        // The detail shows the task's description, its requirement, its full address and the
        // employer's username.
        assertTrue(texts(detail.window.decorView).containsAll(listOf("取$tag 说明", "自带工具", "浙江省杭州市西湖区文三路1号", "${employer.username}")))
        assertEquals(2, detail.findViewById<NineGridView>(R.id.nine_gridview).childCount)

        click(detail.findViewById(R.id.tv_submit))
        next<TaskOrdersActivity>(detail)
        // After taking, the detail screen finishes. The hall drops the task without a manual
        // refresh, and 留 moves up.
        assertEquals("接单成功", toast())
        assertTrue(detail.isFinishing)
        assertEquals("留$tag", names().first())
        assertTrue("取$tag" !in names())

        // The orders tab with its 全部 filter must list the taken task first.
        val orders = orderList(main, "全部")
        waitFor { orderNames(orders).firstOrNull() == "取$tag" }
    }

    @Test
    fun aTaskTakenMeanwhileByAnotherWorkerIsRefusedWithTheServersMessage() {
        loggedIn(1)
        val tag = newMobile().takeLast(8)
        // release returns the new task's id, which the API calls below need.
        val id = release("抢$tag")
        // Opened with no network, the screen holds no task data. Tapping call then reports 获取电话异常
        // instead of dialling.
        val unloaded = offline { open<TaskDetailActivity>(Intent().putExtra("id", id)) }
        click(unloaded.findViewById(R.id.iv_call))
        assertEquals("获取电话异常", toast())
        val (main, hall) = workerTab<IndexFragment>()
        val list = hall.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (list.adapter as TaskAdapter).data.firstOrNull()?.task_name == "抢$tag" }
        click(row(list, "抢$tag"))
        val detail = next<TaskDetailActivity>(main)
        // A different account takes the task after the detail has loaded, so this screen still
        // shows it as open.
        api("api/Task/order_receiving", "token" to account(1).token, "id" to id)

        click(detail.findViewById(R.id.tv_submit))
        // The refusal toast is the server's message, which is why it is awaited.
        waitFor { toast() == "该工作已被接单" }
        assertFalse(detail.isFinishing)
        assertNull(shadowOf(detail).nextStartedActivity)
        // The hall keeps the task at its head, because this worker did not take it.
        assertEquals("抢$tag", (list.adapter as TaskAdapter).data.first().task_name)
    }
}
