/*
 * Runs the worker's task hall in MainActivity under Robolectric, against tasks that the test first
 * releases to the API server. After the hall tab opens, the test filters the list by type and by
 * city, loads a second page after a failed one, refreshes, and ends on an empty result. Both
 * filter helpers open a popup from the 筛选 control. filterType finishes in a dialog. filterCity
 * finishes in a started SelectCityDialogActivity, and its result is handed back to MainActivity by
 * hand. The list and names helpers read the live adapter on every call, so each wait or assertion
 * sees the list as it is at that moment.
 */
package com.js.banggong.ui.main.index

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.js.banggong.R
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.WorkerSide
import com.js.banggong.ui.main.release.selectCityDialog.SelectCityDialogActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException

class IndexFragmentTest : WorkerSide() {

    /**
     * Set only once the hall tab is open; until then the list and names helpers throw because this
     * is uninitialised.
     */
    private lateinit var main: MainActivity
    private lateinit var hall: IndexFragment
    private val list get() = hall.requireView().findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Task names in adapter order. The cast fails if the list holds any other adapter.
     */
    private fun names() = (list.adapter as TaskAdapter).data.map { it.task_name }

    /** 筛选 → 兼职种类: picks [type] in the type popup. */
    private fun filterType(type: String) {
        click(hall.ll_shaixuan)
        // The type entry lives in the most recent popup window shown by the app, not in the
        // fragment's view.
        click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_1))
        val popup = dialog()
        click(row(popup.findViewById(R.id.recycler_view), type))
        click(popup.findViewById<TextView>(R.id.tv_submit))
    }

    /** 筛选 → 城市: province → city → district in SelectCityDialogActivity, handed back to the hall. */
    private fun filterCity(vararg names: String) {
        click(hall.ll_shaixuan)
        click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_2))
        // Robolectric does not start the screen itself, so the intent it was asked to start is
        // captured and built into an activity here.
        val started = shadowOf(main).nextStartedActivityForResult
        val dialog = Robolectric.buildActivity(SelectCityDialogActivity::class.java, started.intent).setup().get()
        for (name in names) {
            // Each level's list fills only after the previous pick, so the name must appear before
            // its row can be tapped.
            waitFor { texts(dialog.findViewById(R.id.recyclerView)).contains(name) }
            click(row(dialog.findViewById(R.id.recyclerView), name))
        }
        click(dialog.findViewById<TextView>(R.id.tv_submit))
        assertTrue(dialog.isFinishing)
        // Plays the return to MainActivity with the code and intent the dialog set before
        // finishing; the hall's filter changes only after this.
        shadowOf(main).receiveResult(started.intent, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
    }

    @Test
    fun hallShowsBannerFiltersByTypeAndCityPagesRefreshesAndShowsEmpty() {
        loggedIn(1)
        // Eight digits of a fresh mobile number tag this run's task names, so tasks left by other
        // runs never match.
        val tag = newMobile().takeLast(8)
        (0..10).forEach { release("维修$tag-$it", type = 3) }
        release("深圳$tag", type = 3, city = "深圳市")
        release("保洁$tag", type = 2)
        workerTab<IndexFragment>().let { main = it.first; hall = it.second }
        // Two banner items and the type-2 task in the list mean the first page has loaded.
        waitFor { hall.xbanner.adapter?.count == 2 && names().contains("保洁$tag") }

        filterType("维修安装")
        // The list is newest first, and 深圳 was released after the repair tasks, so it leads once
        // type 3 is chosen.
        waitFor { names().firstOrNull() == "深圳$tag" }
        assertFalse(names().contains("保洁$tag"))

        filterCity("浙江省", "杭州市", "西湖区")
        waitFor { names().firstOrNull() == "维修$tag-10" }
        // The city filter drops 深圳. A page holds ten tasks, so -10 down to -1 fill it and -0 waits
        // for the next page.
        assertEquals((10 downTo 1).map { "维修$tag-$it" }, names())

        val refresh = hall.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        pullOffline(refresh, more = true, failure = IOException()) // a dropped connection, with no message: said, and the same page loads next time
        assertEquals("网络请求出错", toast())
        // check fails the test unless the layout accepted the load-more request.
        check(refresh.autoLoadMore())
        // The failed page is asked for again, and -0 arrives on it.
        waitFor(1000) { names().contains("维修$tag-0") }
        release("新的$tag", type = 3)
        waitFor(1000)
        check(refresh.autoRefresh())
        // A refresh starts over from the first page, so the new task leads.
        waitFor(1000) { names().firstOrNull() == "新的$tag" }
        // Ten and not twelve: the refresh replaced the two pages with one.
        assertEquals(10, names().size)

        filterType("其他")
        // Type 其他 in the chosen district matches nothing, so the adapter empties and the list
        // shows its empty text.
        waitFor { names().isEmpty() }
        assertTrue(texts(list).contains("暂无数据"))
    }
}
