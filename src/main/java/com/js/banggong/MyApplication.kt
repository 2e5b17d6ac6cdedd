/*
 * Sets up app-wide services at start-up. It publishes itself as the singleton, creates and
 * registers the IWXAPI object, routes nine-grid image loading through Glide, and gives
 * SmartRefreshLayout its default header and footer. A lifecycle callback keeps a list of live
 * activities, adding each one on creation and dropping it on destruction, and exitApp finishes
 * every activity in that list. reLogin, getInstance and the mWXapi field all depend on onCreate
 * having run first.
 */
package com.js.banggong

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.js.banggong.ui.account.login.UserLoginActivity
import com.lzy.ninegrid.NineGridView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MyApplication : Application() {

    lateinit var mWXapi: IWXAPI
    private val activities = ArrayList<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        mWXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        mWXapi.registerApp(WX_APP_ID)

        NineGridView.setImageLoader(object : NineGridView.ImageLoader {
            override fun onDisplayImage(context: Context, imageView: ImageView, url: String?) {
                Glide.with(context).load(url).centerCrop().into(imageView)
            }
        })
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** 登录失效，回到登录页 */
    fun reLogin() {
        // The Application is not an Activity, so NEW_TASK is needed to start one from it.
        // CLEAR_TASK then empties that task, leaving the login screen alone in it.
        startActivity(Intent(this, UserLoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** 关闭所有页面 */
    fun exitApp() {
        // Iterates over a copy, so onActivityDestroyed can remove entries from the list without
        // disturbing this loop.
        for (activity in ArrayList(activities)) activity.finish()
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
        /**
         * Set in onCreate. As with any unset lateinit property, reading it through getInstance
         * before then throws.
         */
        private lateinit var instance: MyApplication

        fun getInstance(): MyApplication = instance
    }
}
