/*
 * Drives the task release form in MainActivity's part 2 against the test server. openRelease logs
 * in an employer and waits for the fragment and its text and banner lists. fill completes every
 * field through chooseType, pickTime and pickAddress, and pay submits and picks a payment option
 * in the popup. The tests cover balance payment and its deduction, the order of validation
 * messages, and a city reselection clearing the district. They also cover a refused balance
 * payment that keeps the form and pictures, and Alipay and WeChat leaving the task out of the hall
 * until notifyPaid.
 */
package com.js.banggong.ui.main.release

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.release.address.AddressActivity
import com.js.banggong.ui.main.release.selectCityDialog.SelectCityDialogActivity
import com.js.banggong.ui.main.release.success.SuccessActivity
import com.js.banggong.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ReleaseFragmentTest : AppTest() {

    private lateinit var main: MainActivity
    private lateinit var release: ReleaseFragment
    /**
     * The last five digits of a new mobile number make the name unique per test instance, so
     * hall() can filter the shared task list by it.
     */
    private val name = "搬柜子" + newMobile().takeLast(5)

    /**
     * v looks up views inside the fragment's own view, so it is only usable once openRelease has
     * set release.
     */
    private fun <T : View> v(id: Int): T = release.requireView().findViewById(id)

    private fun openRelease(): UserInfoBean = loggedIn(2).also {
        main = open(Intent().putExtra("part", 2))
        // The fragment is attached after the activity opens, so the test waits for it before
        // taking the single ReleaseFragment.
        waitFor { main.supportFragmentManager.fragments.any { it is ReleaseFragment } }
        release = main.supportFragmentManager.fragments.filterIsInstance<ReleaseFragment>().single()
        // Both lists being non-empty means the fragment's first loads have arrived before any
        // field is touched.
        waitFor { release.textBeanList.isNotEmpty() && release.bannerBeanList.isNotEmpty() }
    }

    private fun chooseType() {
        click(v(R.id.tv_shaixuan))
        val popup = dialog()
        val types = popup.findViewById<RecyclerView>(R.id.recycler_view)
        // Six children show the type list has loaded; child 1 is the one chosen, which later reads
        // back as typeIndex 2 and type_id 2.
        waitFor { types.childCount == 6 }
        click(types.getChildAt(1))
        click(popup.findViewById(R.id.tv_submit))
    }

    /** Opens the time picker from [id], moves its year wheel on by [years] and confirms. */
    private fun pickTime(id: Int, years: Int) {
        click(v(id))
        // The year wheel is found through the activity's decor view, moved on by years, and the
        // picker is closed through iv_cancel.
        val picker = main.window.decorView
        picker.findViewById<NumberPicker>(R.id.year).apply { value += years }
        click(picker.findViewById(R.id.iv_cancel))
    }

    /** In the address screen, picks [areas] in SelectCityDialogActivity, going back to [tab] before the last one. */
    private fun pickArea(vararg areas: String, tab: Int = -1): AddressActivity {
        click(v(R.id.tv_address))
        val address = next<AddressActivity>(main)
        click(address.findViewById(R.id.tv_shaixuan))
        val city = next<SelectCityDialogActivity>(address)
        val list = city.findViewById<RecyclerView>(R.id.recyclerView)
        for ((i, area) in areas.withIndex()) {
            // With tab set, the tab is switched before only the last area, so ("浙江省", "杭州市",
            // "西湖区", "宁波市", tab = 1) picks a district and then another city on the city tab.
            if (i == areas.size - 1 && tab >= 0) click(city.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.view)
            waitFor { texts(list).contains(area) }
            // The row clicked is the first child whose only text is the area, so a row holding the
            // name among other text is not taken.
            click((0 until list.childCount).map(list::getChildAt).first { texts(it) == listOf(area) })
        }
        click(city.findViewById(R.id.tv_submit))
        // Robolectric's shadow records the city screen's result rather than delivering it, so its
        // code and intent are handed to the address screen through receiveResult; pickAddress does
        // the same from the address screen to main.
        shadowOf(address).receiveResult(city.intent, shadowOf(city).resultCode, shadowOf(city).resultIntent)
        return address
    }

    private fun pickAddress() {
        val address = pickArea("浙江省", "杭州市", "西湖区")
        address.findViewById<EditText>(R.id.editTextTextMultiLine).setText("文三路1号")
        click(address.findViewById(R.id.tv_submit))
        shadowOf(main).receiveResult(address.intent, shadowOf(address).resultCode, shadowOf(address).resultIntent)
    }

    private fun fill() {
        v<EditText>(R.id.et_task_name).setText(name)
        v<EditText>(R.id.et_task_desc).setText("三楼搬到一楼")
        chooseType()
        v<EditText>(R.id.et_total_amount).setText("120")
        pickTime(R.id.tv_start_time, 0)
        // The start year stays and the end year moves on by one, so the end is later than the
        // start, as submitting requires.
        pickTime(R.id.tv_end_time, 1)
        pickAddress()
        v<EditText>(R.id.et_remark).setText("自带工具")
    }

    private fun pay(option: Int) {
        click(v(R.id.tv_submit))
        val popup = dialog()
        click(popup.findViewById(option))
        click(popup.findViewById(R.id.tv_submit))
    }

    /**
     * images collects the image field of each entry in a task's order_image_list.
     */
    private fun images(task: JsonObject) = task["order_image_list"].asJsonArray.map { it.asJsonObject["image"].asString }

    /**
     * hall reads page 1 of the task list and keeps only tasks with this test's name, so a task
     * counts only once the server lists it there.
     */
    private fun hall(): List<JsonObject> =
        api("api/Task/get_task_list", "p" to 1)["data"].asJsonArray.map { it.asJsonObject }.filter { it["task_name"].asString == name }

    @Test
    fun releasesTaskPaidFromBalance() {
        val user = openRelease()
        // 500 recharged minus the 120 total leaves 380.00, the balance checked after paying.
        recharge(user.token, 500)
        assertTrue(release.bannerBeanList.single().image.endsWith("banner/release1.jpg"))
        fill()
        // The picture picked as 7 is later fetched back from the task's stored image URLs as [7].
        pick(main, v(R.id.recycler_view), 7)
        pay(R.id.ll_yue)
        next<SuccessActivity>(main)
        // After success the form is reset: the name field is empty and the start time shows its
        // placeholder again.
        assertEquals("", v<EditText>(R.id.et_task_name).text.toString())
        assertEquals("开始时间", v<TextView>(R.id.tv_start_time).text.toString())
        assertEquals("380.00", api("api/Recharge/get_user_money", "token" to user.token)["data"].asJsonObject["user_money"].asString)
        val task = hall().single()
        assertEquals(2, task["type_id"].asInt)
        // Location and address are stored separately and together make up the full address picked.
        assertEquals("浙江省杭州市西湖区文三路1号", task["location"].asString + task["address"].asString)
        assertEquals(listOf(7), fetch(images(task)))
    }

    @Test
    fun submitNamesEachEmptyFieldInTurnAndTimesMustBeOrdered() {
        openRelease()
        val nameField = v<EditText>(R.id.et_task_name)
        // Each step pairs the toast the next submit must give with the action that fills that
        // field, so the loop walks the validation order one field at a time.
        val steps = listOf<Pair<String, () -> Unit>>(
            "请填写工作名称" to { nameField.setText(name) },
            "请填写工作简介" to { v<EditText>(R.id.et_task_desc).setText("三楼搬到一楼") },
            "请选择招工种类" to { chooseType() },
            "请填写总金额" to { v<EditText>(R.id.et_total_amount).setText("120") },
            "请选择工作时间" to { pickTime(R.id.tv_start_time, 1) },
            "请选择工作时间" to {
                // The start was moved one year on, so an end left at year 0 is earlier and is
                // refused with 结束时间必须大于开始时间, keeping its placeholder; moving the end two years on
                // then passes.
                pickTime(R.id.tv_end_time, 0)
                assertEquals("结束时间必须大于开始时间", toast())
                assertEquals("结束时间", v<TextView>(R.id.tv_end_time).text.toString())
                pickTime(R.id.tv_end_time, 2)
            },
            "请填写工作地点" to { pickAddress() },
            "请填写备注说明" to { v<EditText>(R.id.et_remark).setText("自带工具") })
        for ((message, mend) in steps) {
            click(v(R.id.tv_submit))
            assertEquals(message, toast())
            mend()
        }
        // The type chosen as list child 1 is held as typeIndex 2.
        assertEquals(2, release.typeIndex)
        click(v(R.id.tv_submit))
        // Once every field passes, submit opens the payment popup showing the total ¥120.
        assertTrue(texts(dialog().window!!.decorView).contains("¥120"))
        // Twenty characters fill the limit, so a twenty-first inserted at the end is dropped and
        // both the length and the counter stay at 20.
        nameField.setText("一二三四五六七八九十一二三四五六七八九十")
        nameField.setSelection(20)
        nameField.text.insert(20, "多")
        assertEquals(20, nameField.length())
        assertEquals("20/20", v<TextView>(R.id.tv_limit).text.toString())
    }

    @Test
    fun anotherCityChosenAfterADistrictLeavesNoDistrict() {
        openRelease()
        // Picking 宁波市 on tab 1 after 西湖区 must leave no district: the label shows only the province
        // and city, each followed by a space.
        val address = pickArea("浙江省", "杭州市", "西湖区", "宁波市", tab = 1)
        assertEquals("浙江省 宁波市 ", address.findViewById<TextView>(R.id.tv_shaixuan).text.toString())
    }

    @Test
    fun shortBalanceIsRefusedWithTheServersMessageThenAnotherPaymentSubmitsThePicturesKept() {
        openRelease()
        fill()
        val grid = v<RecyclerView>(R.id.recycler_view)
        // Pictures 1 and 2 are added, then 3, and the first is deleted, so 2 and 3 stay and are
        // the ones saved with the task after the WeChat payment.
        pick(main, grid, 1, 2)
        pick(main, grid, 3)
        click(grid.getChildAt(0).findViewById(R.id.iv_delete))
        pay(R.id.ll_yue)
        // With no recharge the balance cannot cover 120, so the server's 余额不足 message shows, no
        // activity starts, the form keeps its name and the hall has no task.
        waitFor { toast() == "余额不足" }
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(name, v<EditText>(R.id.et_task_name).text.toString())
        assertTrue(hall().isEmpty())
        // The trade number read here lets the wait below see the WeChat order reach the server.
        val refused = ApiServer.lastTradeNo()
        pay(R.id.ll_weixin)
        waitFor { ApiServer.lastTradeNo() != refused }
        notifyPaid()
        assertEquals(listOf(2, 3), fetch(images(hall().single())))
    }

    @Test
    fun alipayAndWechatLeaveTheTaskUnpaidUntilThePaymentIsNotified() {
        openRelease()
        fill()
        // Without the Alipay app the payment fails with 订单支付失败 and no activity starts.
        pay(R.id.ll_alpay)
        waitFor { toast() == "订单支付失败" }
        val alipay = ApiServer.lastTradeNo()
        assertNull(shadowOf(main).nextStartedActivity)
        pay(R.id.ll_weixin)
        waitFor { ApiServer.lastTradeNo() != alipay }
        assertTrue(hall().isEmpty())
        // A successful WeChat response opens SuccessActivity, yet the hall stays empty until
        // notifyPaid makes the task appear.
        open<WXPayEntryActivity>().onResp(PayResp().apply { errCode = 0 })
        next<SuccessActivity>(main)
        assertTrue(hall().isEmpty())
        notifyPaid()
        assertEquals(1, hall().size)
    }
}
