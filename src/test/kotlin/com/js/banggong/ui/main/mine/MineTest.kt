package com.js.banggong.ui.main.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.js.banggong.AppTest
import com.js.banggong.R
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.ui.main.MainActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import java.io.File

/** As on Android, a result set once the activity is finishing is lost (Robolectric would keep it). */
@Implements(Activity::class)
class ResultBeforeFinish : ShadowActivity() {
    @Implementation
    override fun setResult(resultCode: Int) {
        // Drops the result once finish() has run, so a screen must set its result first.
        if (!isFinishing()) super.setResult(resultCode)
    }

    @Implementation
    override fun setResult(resultCode: Int, data: Intent?) {
        if (!isFinishing()) super.setResult(resultCode, data)
    }
}

/** The mine tab of MainActivity, logged in as a new account, and the screens it opens. */
@Config(shadows = [ResultBeforeFinish::class])
abstract class MineTest : AppTest() {
    lateinit var main: MainActivity
    lateinit var mine: MineFragment

    /**
     * part 1 opens the worker side and 2 the employer side.
     */
    fun minePage(part: Int): UserInfoBean {
        val user = loggedIn(part)
        main = open(Intent().putExtra("part", part))
        click(main.findViewById(R.id.tab2))
        mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // the page has settled when every request it made has been answered
        waitFor { text(R.id.tv_username) == user.username && OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 }
        waitFor()
        return user
    }

    /**
     * Looks in the mine fragment's view, which must already exist.
     */
    fun <V : View> view(id: Int): V = mine.requireView().findViewById(id)
    fun text(id: Int) = view<TextView>(id).text.toString()
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun Activity.tap(id: Int) = click(findViewById(id))

    /** Taps a mine page entry and opens the screen it starts. */
    inline fun <reified A : Activity> enter(id: Int): A {
        click(view(id))
        // The activity that main started from that tap.
        return next(main)
    }

    /** Hands what [screen] left when it closed to [from], as Android does on coming back. */
    fun back(from: Activity, screen: Activity) {
        // Until the screen is finishing, its result is not final.
        check(screen.isFinishing)
        shadowOf(from).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor()
    }

    /** Taps [id] on [screen] and picks a new picture in PictureSelector's gallery; returns the picture's bytes. */
    fun pick(screen: Activity, id: Int): ByteArray {
        Thread.sleep(800) // PictureSelector ignores a second opening within 800 ms of wall-clock time
        screen.tap(id)
        var requestCode = 0
        // The request code is kept so the picked picture goes back to the same request.
        waitFor { shadowOf(screen).nextStartedActivityForResult?.also { requestCode = it.requestCode } != null }
        shadowOf(screen).nextStartedActivity // the gallery, which the picture comes back from
        val file = File.createTempFile("pic", ".png")
        // An 8×8 PNG, so there are real bytes to return and compare.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // compressPath is the same file, so whichever path the app reads, it gets these bytes.
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        shadowOf(screen).callOnActivityResult(requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        waitFor()
        return file.readBytes()
    }
}
