package com.js.banggong.ui.main

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.main.workerOrder.WorkerOrderFragment
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The worker's side: a worker logged in with role 1; an employer releases tasks on the server through its own calls. */
abstract class WorkerSide : AppTest() {

    /**
     * One employer per test instance, recharged 5000 once. At 100 per task that pays for 50
     * releases.
     */
    val employer by lazy {
        account(2).also {
            recharge(it.token, 5000)
        }
    }

    /** The employer releases a task paid from its balance; returns the task's id. */
    fun release(name: String, type: Int = 1, city: String = "杭州市", img: String = ""): Int {
        val r = api("api/Order/create_task", "token" to employer.token, "task_name" to name, "task_desc" to "$name 说明",
            "type_id" to type, "total_amount" to 100, "start_time" to "2030/01/01 08:00", "end_time" to "2030/01/02 18:00",
            "location" to "浙江省杭州市西湖区", "address" to "文三路1号", "remark" to "自带工具", "img" to img, "pay_type" to 4, "city" to city)
        check(r["code"].asInt == 1) { r }
        // The id is found by name in the task list for type and city, so names must be unique
        // there.
        return api("api/Task/get_task_list", "type" to type, "city" to city)["data"].asJsonArray
            .first { it.asJsonObject["task_name"].asString == name }.asJsonObject["id"].asInt
    }

    /** The worker's main screen and its tab's fragment of type [F]. */
    inline fun <reified F : Fragment> workerTab(): Pair<MainActivity, F> {
        val main = open<MainActivity>(Intent().putExtra("part", 1))
        waitFor()
        // single() fails unless exactly one fragment of type F is shown.
        return main to main.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /** The row of [list] that shows [text], once the list has it, scrolled to as a person would. */
    fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        waitFor {
            // Scrolls to each position, since rows off screen have no view holder to read.
            row = (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { i ->
                list.scrollToPosition(i)
                waitFor(50)
                list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { text in texts(it) }
            }
            row != null
        }
        return row!!
    }

    /** The 订单 tab's list under [tab] (全部 / 进行中 / 已完成 / 已取消), pulled to refresh as a person would. */
    fun orderList(main: MainActivity, tab: String): RecyclerView {
        click(main.findViewById(R.id.tab1))
        val orders = main.supportFragmentManager.fragments.filterIsInstance<WorkerOrderFragment>().single()
        val tabs = orders.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // first() fails if no tab shows that text.
        val i = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == tab }
        click(tabs.getTabAt(i)!!.view)
        // Assumes the pages are in the same order as the tabs.
        val page = orders.fragments[i].requireView()
        waitFor(1000)
        // The check fails if the list won't start a refresh.
        check(page.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh())
        waitFor(1000)
        return page.findViewById(R.id.recycler_view)
    }

    /**
     * Names as held by the adapter, including rows not on screen.
     */
    fun orderNames(list: RecyclerView) = (list.adapter as WorkerOrderItemAdapter).data.map { it.task_name }
}
