/*
 * Tests the comments screen for both roles. completedOrder runs a whole order through the API, so
 * that each side leaves a score and a comment on the other. firstRow waits for the adapter to hold
 * a given count, then reads the first row's texts and counts its visible stars. The worker's list
 * is paged with a failed load-more first. The employer's list is read after switching roles on the
 * mine page.
 */
package com.js.banggong.ui.main.mine.comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentActivityTest : MineTest() {

    /** An order [employer] pays for and [worker] takes; both complete it, each commenting on the other. */
    private fun completedOrder(employer: String, worker: String, workerScore: Int, employerScore: Int, content: String) {
        api("api/Order/create_task", "token" to employer, "task_name" to "搬家", "total_amount" to 10, "pay_type" to 1)
        // The order must be paid before a worker can take it.
        notifyPaid()
        // Takes the first order in the employer's list as the new one; the list is assumed newest
        // first.
        val id = api("api/Order/get_user_order_list", "token" to employer)["data"].asJsonArray[0].asJsonObject["id"]
        api("api/Task/order_receiving", "token" to worker, "id" to id)
        // The worker scores the employer.
        api("api/Task/confirm_order", "token" to worker, "id" to id, "score" to employerScore, "content" to content)
        // The employer scores the worker.
        api("api/Order/user_confirm_order", "token" to employer, "id" to id, "score" to workerScore, "content" to content)
    }

    /** The comments [screen] lists once [count] have loaded; the first row's texts and stars. */
    private fun firstRow(screen: CommentActivity, count: Int): Pair<List<String>, Int> {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The count alone is not enough; a row must also be laid out before it can be read.
        waitFor { list.adapter!!.itemCount == count && list.childCount > 0 }
        val row = list.getChildAt(0)
        val stars = listOf(R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5)
        return texts(row) to stars.count { row.findViewById<View>(it).visibility == View.VISIBLE }
    }

    @Test
    fun commentsLeftForEachRoleArePagedWithStars() {
        val me = minePage(1)
        val other = account(2)
        // Scores run it % 5 + 1, so the newest order, number 10, scores 10 % 5 + 1 = 1.
        repeat(11) { completedOrder(other.token, me.token, it % 5 + 1, 5, "干活利索$it") }
        completedOrder(me.token, other.token, 5, 3, "老板爽快")

        val asWorker = enter<CommentActivity>(R.id.ll_wdpj)
        // Ten rows on the first page; the newest comment leads with one star.
        val (texts, stars) = firstRow(asWorker, 10)
        assertTrue(texts.containsAll(listOf(other.username, "干活利索10")))
        assertEquals(1, stars)
        val refresh = asWorker.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The first load-more fails offline; autoLoadMore then fetches the eleventh comment.
        pullOffline(refresh, more = true)
        refresh.autoLoadMore()
        firstRow(asWorker, 11)
        asWorker.tap(R.id.image_back)
        back(main, asWorker)

        click(view(R.id.tv_switch))
        waitFor { text(R.id.tv_switch) == "切换为工人" }
        val (texts2, stars2) = firstRow(enter(R.id.ll_wdpj), 1)
        assertTrue(texts2.containsAll(listOf(other.username, "老板爽快")))
        // The employer-side comment carries the 3 given by the worker.
        assertEquals(3, stars2)
    }
}
