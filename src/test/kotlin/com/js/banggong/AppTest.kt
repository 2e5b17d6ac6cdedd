package com.js.banggong

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.util.LoginUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import okhttp3.FormBody
import org.greenrobot.eventbus.EventBus
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.time.Duration

/** Runs the app under Robolectric against the stand-in server (one per test JVM), as a person would. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /**
         * Started once per JVM on port 0, which takes any free port. The domain and OSS endpoint
         * properties are set before any app code reads them.
         */
        val server: ApiServer by lazy {
            ApiServer.start(0).also {
                System.setProperty("banggong.domain", "http://127.0.0.1:${it.port()}/")
                System.setProperty("banggong.oss.endpoint", "http://127.0.0.1:${it.port()}")
            }
        }
        /**
         * Numbers start at 13900000000 plus (nanoTime % 1000) * 100000. For example, 42 gives
         * 13904200000, and the highest start is 13999900000, still 11 digits.
         */
        private var nextMobile = 13900000000L + (System.nanoTime() % 1000) * 100000
        /**
         * Each call gives the next number, so a JVM never reuses a mobile.
         */
        fun newMobile() = (nextMobile++).toString()
    }

    @Before
    fun startServer() {
        // Touching the lazy property starts the server before any screen opens.
        server
        // a new EventBus a test, so that screens left open by earlier tests don't answer its events
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Granted up front so permission prompts never stop a flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
    }

    /** Lets the main looper run, the clock move on by [ms], and network answers arrive, until [done]. */
    fun waitFor(ms: Long = 0, done: () -> Boolean = { true }) {
        // The clock moves by ms once. Each round then runs 10 ms of looper time and sleeps 10 ms
        // of wall time so network threads can answer, with up to 500 rounds before failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** Waits until the next screen is started by [from] and opens it. */
    inline fun <reified A : Activity> next(from: Activity): A {
        var intent: Intent? = null
        // The condition also records the intent it found.
        waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        // A different screen fails here, naming the component that was started.
        check(intent!!.component!!.className == A::class.java.name) { "started ${intent!!.component}" }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    inline fun <reified A : Activity> open(intent: Intent = Intent()): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(RuntimeEnvironment.getApplication(), A::class.java)).setup().get()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Every text a view tree shows, in order. */
    fun texts(view: View): List<String> = when {
        // Invisible and gone subtrees are skipped. Texts come depth-first in child order.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun click(view: View) {
        // Moves the looper clock one second before each tap. The check fails if the view has no
        // click listener.
        waitFor(1000)
        check(view.performClick())
        waitFor()
    }

    /** Picks pictures of one byte each, [contents], in one go from [grid]'s add button; the picker answers [host]. */
    fun pick(host: Activity, grid: RecyclerView, vararg contents: Int) {
        val shown = grid.childCount
        Thread.sleep(800) // PictureSelector takes an open within 800 ms (wall clock) of the last for a double tap
        // The last cell is the add button.
        click(grid.getChildAt(shown - 1))
        // Each file holds one byte, the value truncated to a byte, so fetch can tell which picture
        // came back.
        val media = contents.map { File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(it.toByte())) }.path }
            .map { LocalMedia().apply { path = it; compressPath = it } }
        // Hands the result straight to host, without running the picker screen.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivity, Activity.RESULT_OK, PictureSelector.putIntentResult(ArrayList(media)))
        waitFor { grid.childCount == shown + contents.size }
    }

    /** The first byte of each picture at [urls], as the app's image loader would fetch them. */
    fun fetch(urls: List<String>): List<Int> = urls.map { url ->
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes().single().toInt() }
    }

    /** Runs [block] with the network down: each request the app makes fails with [failure], as with no signal. */
    fun <T> offline(failure: IOException = ConnectException(), block: () -> T): T {
        // Swaps OkGo's client by reflection. finally puts the original back even if block throws.
        val client = OkGo::class.java.getDeclaredField("okHttpClient").apply { isAccessible = true }
        val online = OkGo.getInstance().okHttpClient
        // The interceptor throws on every request before it reaches the network.
        client.set(OkGo.getInstance(), online.newBuilder().addInterceptor { throw failure }.build())
        try {
            return block()
        } finally {
            client.set(OkGo.getInstance(), online)
        }
    }

    /** Pulls [refresh] (for the next page when [more], else to refresh) offline, until its spinner has stopped. */
    fun pullOffline(refresh: SmartRefreshLayout, more: Boolean = false, failure: IOException = ConnectException()) = offline(failure) {
        // The check fails if the layout won't start a refresh or load.
        check(if (more) refresh.autoLoadMore() else refresh.autoRefresh())
        // RefreshState.None means the spinner has finished.
        waitFor(1000) { refresh.state == RefreshState.None }
    }

    /** A form posted to [url] by another party (another account, a browser), not through the app; the answer's body. */
    fun post(url: String, vararg params: Pair<String, Any>): String {
        val form = FormBody.Builder().apply { params.forEach { add(it.first, it.second.toString()) } }.build()
        OkHttpClient().newCall(Request.Builder().url(url).post(form).build()).execute().use { return it.body()!!.string() }
    }

    /** A call to the stand-in server made by another party (another account), not through the app. */
    fun api(path: String, vararg params: Pair<String, Any>): JsonObject =
        JsonParser.parseString(post("http://127.0.0.1:${server.port()}/$path", *params)).asJsonObject

    /** The payment provider's notification for the latest order: the one call that marks a payment paid. */
    fun notifyPaid() {
        // lastTradeNo is the server's latest order, so call this right after creating the order to
        // be paid.
        assertEquals("success", post("http://127.0.0.1:${server.port()}/api/Notify/pay", "out_trade_no" to ApiServer.lastTradeNo()))
    }

    /** Credits [amount] to an employer's balance: a recharge, paid as the provider's notification says. */
    fun recharge(token: String, amount: Int) {
        api("api/Recharge/submit_recharge", "token" to token, "total_amount" to amount, "pay_type" to 1)
        notifyPaid()
    }

    /** A new account with [part] (0 none, 1 worker, 2 employer), invited by [inviter]'s code; returns its user info with token. */
    fun account(part: Int, password: String = "123456", inviter: String = ""): UserInfoBean {
        val mobile = newMobile()
        api("api/Sms/send", "mobile" to mobile, "event" to "register")
        val user = api("api/User/register", "mobile" to mobile, "code" to ApiServer.lastSmsCode(mobile),
            "password" to password, "re_password" to password, "t" to inviter)["data"].asJsonObject
        // part 0 skips change_part. The bean's part is set locally to match.
        if (part != 0) api("api/User/change_part", "token" to user["token"].asString, "part" to part)
        return Gson().fromJson(user, UserInfoBean::class.java).also { it.part = part }
    }

    /** The worker earns [amount]: an employer pays a task, the worker takes and finishes it, the employer confirms. */
    fun earn(worker: String, amount: String) {
        val boss = account(2).token
        api("api/Order/create_task", "token" to boss, "task_name" to "搬家", "total_amount" to amount, "pay_type" to 1)
        notifyPaid()
        // Index 0 works because this employer is new and has only this order.
        val id = api("api/Order/get_user_order_list", "token" to boss, "order_status" to 0)["data"].asJsonArray[0].asJsonObject["id"]
        api("api/Task/order_receiving", "token" to worker, "id" to id)
        api("api/Task/confirm_order", "token" to worker, "id" to id)
        api("api/Order/user_confirm_order", "token" to boss, "id" to id)
    }

    /** The app logged in as a new account of [part], as the login screen leaves it. */
    fun loggedIn(part: Int): UserInfoBean = account(part).also {
        // A saved user and accepted privacy let the splash skip the login and privacy screens.
        LoginUtils.saveUserInfo(it)
        LoginUtils.isPrivateAccept = true
    }
}
