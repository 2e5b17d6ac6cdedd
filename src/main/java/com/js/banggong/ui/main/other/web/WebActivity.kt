/*
 * Shows a web page in a WebView and can hand a position back to the caller. initLogic reads the
 * title, url and position extras, puts the title in the header, sets up the WebView and its two
 * clients, and only then loads the url. Links with a non-http(s) scheme go to other apps, while
 * http(s) links stay in the WebView. On back, any position other than -1 is returned with
 * RESULT_OK.
 */
package com.js.banggong.ui.main.other.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.base.BaseView

class WebActivity :
    BaseActivity<WebContract.Present>(),
    WebContract.View {

    override fun getContext(): Context {
        return mContext
    }

    //声明成员变量对象
    var url = ""
    var pageTitle = ""
    /**
     * -1 means none was passed; any other value goes back to the caller as the "position" result
     * extra.
     */
    var position = -1

    override fun getMPresenter(): WebContract.Present {
        return WebPresent().apply {
            attachView(this@WebActivity)
        }
    }

    /**
     * The result is set before super.onBackPressed, which finishes the activity; a result set
     * after that would not reach the caller.
     */
    override fun onBackPressed() {
        if (position != -1) {
            setResult(Activity.RESULT_OK, Intent().putExtra("position", position))
        }
        super.onBackPressed()
        finish()
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_web
    }

    override fun processLogic() {

    }

    override fun setListener() {

    }

    //创建内部类继承WebChromeClient
    private inner class MyWebChromeClient : WebChromeClient() {
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null

        /**
         * If a custom view is already held in mCustomView, the new one is refused at once through
         * its callback.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)
            if (mCustomView != null) {
                callback.onCustomViewHidden()
                return
            }
        }
    }

    override fun onEmpty() {
    }


    override fun onError() {
    }

    override fun initLogic() {
        //获取从上一个页面传递来的附加数据
        if (intent.hasExtra("title")) {
            this.pageTitle = intent.getStringExtra("title")
        }

        if (intent.hasExtra("url")) {
            this.url = intent.getStringExtra("url")
        }

        if (intent.hasExtra("position")) {
            this.position = intent.getIntExtra("position", -1)
        }

        val tvTitle=findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(pageTitle)

        // The header back icon goes through onBackPressed, so it returns the same result as the
        // system back key.
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            onBackPressed()
        }
        val webSettings = findViewById<WebView>(R.id.webView).settings
        //设置WebView属性
        webSettings.javaScriptEnabled = true // 支持js

        webSettings.loadWithOverviewMode = true
        webSettings.builtInZoomControls = true  // 设置缩放按钮可用
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setGeolocationEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.useWideViewPort = true
        webSettings.allowFileAccess = false
        webSettings.setSupportZoom(false)

        // WebView也是有插件系统的,可以加载某些插件来扩展功能，例如可以加载Flash,在Android4.3版本后WebView已经放弃这种方式
        // 这里就是为了支持当初的插件机制，需要设置setPluginState(WebSettings.PluginState.ON)
        webSettings.pluginState = WebSettings.PluginState.ON
        // Pages are always fetched from the network, never from the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE // 设置缓存
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

        findViewById<WebView>(R.id.webView).apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            requestFocus(View.FOCUS_DOWN)
        }

        findViewById<WebView>(R.id.webView).webChromeClient = MyWebChromeClient()    //设置WebChromClient
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading the link; returning false lets it load
            // in place.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                requestUrl: String,
            ): Boolean {
                // This block only logs; an empty extra or an unknown hit type does not change what
                // is returned.
                val request = view.hitTestResult

                //如果此处需要进行URL判断，则需要对request进行判空
                if (TextUtils.isEmpty(request.extra) || request.type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    Log.e("重定向", "重定向: ${request.type} && EXTRA（）${request.extra}------")
                    Log.e(
                        "重定向",
                        "GetURL: ${view.url}\n" +
                                "getOriginalUrl()" + view.originalUrl
                    )
                    // Here url is the activity's field, not requestUrl.
                    Log.d("重定向", "URL: $url")
                }
                if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) {
                    //非http(s)链接交给系统中能处理它的应用打开
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // These are cleared so the intent stays implicit and resolves only by its
                        // action, its data and the BROWSABLE category.
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {


            }

        }

        // This is called after both clients are set, so the first load already passes through
        // them.
        findViewById<WebView>(R.id.webView).loadUrl(url)    //设置WebView的显示页面
    }
}
